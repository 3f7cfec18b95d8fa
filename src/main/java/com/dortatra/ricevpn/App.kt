/*
 * Hilt-built application class that plants Timber's debug tree once at process start, so Timber
 * logs.
 */
package com.dortatra.ricevpn

import android.app.Application
import dagger.hilt.android.HiltAndroidApp
import timber.log.Timber

@HiltAndroidApp(Application::class)
class App : Hilt_App() {
    override fun onCreate() {
        super.onCreate()
        Timber.plant(Timber.DebugTree())
    }
}
