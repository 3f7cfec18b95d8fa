/*
 * One SharedPreferences file, app_store, read and written by key, with each write committed
 * synchronously on the calling thread. put picks the typed setter from the value's runtime type
 * and stores anything else as its toString text. get returns the stored object cast to the
 * caller's type, and observe turns the change listener into a flow.
 */
package com.dortatra.ricevpn.data.preferences

import android.content.Context
import android.content.SharedPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * The app's key-value store over SharedPreferences. Values are Boolean, Int, Long, Float or String.
 */
@Singleton
class PreferenceStore @Inject constructor(@ApplicationContext context: Context) {

    private val prefs: SharedPreferences = context.getSharedPreferences("app_store", Context.MODE_PRIVATE)

    fun put(key: String, value: Any) {
        prefs.edit().apply {
            when (value) {
                is Boolean -> putBoolean(key, value)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is Float -> putFloat(key, value)
                else -> putString(key, value.toString())
            }
        }.commit()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String, default: T): T = if (prefs.contains(key)) prefs.all[key] as T else default

    fun getBoolean(key: String, default: Boolean): Boolean = get(key, default)

    fun clear(key: String) {
        prefs.edit().remove(key).commit()
    }

    /** Emits the current value, then the new one after each change of the key. */
    fun <T> observe(key: String, default: T): Flow<T> = callbackFlow {
        // The listener fires for every key in the file; only changes to this key are sent, and
        // trySend drops a value the channel cannot take.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, changed ->
            if (changed == key) trySend(get(key, default))
        }
        prefs.registerOnSharedPreferenceChangeListener(listener)
        send(get(key, default))
        awaitClose { prefs.unregisterOnSharedPreferenceChangeListener(listener) }
    }
}
