/*
 * Each store() call builds a fresh LastSessionStore over a temporary folder, an AES key supplier
 * and a settable clock, so every check reads what an earlier instance left on disk.
 */
package com.github.callanix.flutter_v2ray.v2ray.services

import java.io.File
import javax.crypto.KeyGenerator
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class LastSessionStoreTest {
    @get:Rule val tmp = TemporaryFolder()
    private var now = 1_000L
    private fun key() = KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()
    private val key = key()
    private fun store(k: javax.crypto.SecretKey? = key) =
        LastSessionStore(tmp.root, LastSessionStore.AesGcm { k }, { now })

    @Test
    fun savedConfigLoadsBackUntilCleared() {
        assertTrue(store().save("{\"outbounds\":[]}"))
        assertEquals("{\"outbounds\":[]}", store().load())
        assertTrue(store().clear())
        assertNull(store().load())
    }

    @Test
    fun clearAndSaveOutrankEachOtherWhenTheClockGoesBack() {
        store().save("a")
        store().markCleared()
        // markCleared writes the clock plus one, 1 000 + 1 = 1001, so the marker outranks the save
        // made at 1 000; the save at 900 still loads afterwards.
        assertEquals("1001", File(tmp.root, LastSessionStore.CLEARED).readText())
        now = 900
        store().save("b")
        assertEquals("b", store().load())
    }

    @Test
    fun unreadableMarkerHidesDataUntilTheNextSave() {
        store().save("a")
        // Twenty-three digits overflow a Long, so the marker cannot be read; load then hides the
        // data until the next save removes the marker.
        File(tmp.root, LastSessionStore.CLEARED).writeText("12345678901234567890123")
        assertNull(store().load())
        store().save("b")
        assertFalse(File(tmp.root, LastSessionStore.CLEARED).exists())
        assertEquals("b", store().load())
    }

    @Test
    fun tamperedWrongKeyOrShortDataLoadsNothing() {
        store().save("a")
        val f = File(tmp.root, LastSessionStore.FILE)
        val good = f.readBytes()
        // A different key, a changed byte or a file cut to 39 bytes all load null, and a null key
        // makes save return false.
        assertNull(store(key()).load())
        f.writeBytes(good.copyOf().also { it[4]++ })
        assertNull(store().load())
        f.writeBytes(good.copyOf(39))
        assertNull(store().load())
        assertFalse(store(null).save("a"))
    }
}
