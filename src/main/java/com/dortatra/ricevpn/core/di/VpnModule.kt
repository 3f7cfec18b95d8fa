/*
 * Activity-scoped Hilt binding that builds one ProtocolManager per activity from the three
 * protocol managers, each given the main dispatcher and that activity.
 */
package com.dortatra.ricevpn.core.di

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.dortatra.ricevpn.core.manager.IKEV2ManagerImpl
import com.dortatra.ricevpn.core.manager.OpenVPNManagerImpl
import com.dortatra.ricevpn.core.manager.ProtocolManager
import com.dortatra.ricevpn.core.manager.WireguardManagerImpl
import com.dortatra.ricevpn.data.preferences.PreferenceStore
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.scopes.ActivityScoped
import kotlinx.coroutines.Dispatchers
import scope.AppScope

/** The three VPN managers work for the activity that shows the connection. */
@Module
@InstallIn(ActivityComponent::class)
object VpnModule {

    /**
     * The cast throws for an activity that is not a FragmentActivity; IKEv2 connects launch in the
     * activity's lifecycle scope, while OpenVPN and WireGuard get the app scope.
     */
    @Provides
    @ActivityScoped
    fun protocolManager(activity: Activity, appScope: AppScope, store: PreferenceStore) = ProtocolManager(
        IKEV2ManagerImpl(Dispatchers.Main, Dispatchers.IO, activity),
        OpenVPNManagerImpl(Dispatchers.Main, appScope, activity),
        WireguardManagerImpl(Dispatchers.Main, appScope, activity),
        (activity as FragmentActivity).lifecycleScope,
        store,
    )
}
