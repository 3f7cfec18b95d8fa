/*
 * Checks LastSessionStore against a temporary folder, with a newly generated AES-256 key and a
 * clock read from now. It covers save, load, clear (which deletes the file), the cleared marker
 * and damaged files.
 */
package billion.group.wireguard_flutter

import java.io.File
import javax.crypto.KeyGenerator
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class LastSessionStoreTest {
    @get:Rule val tmp = TemporaryFolder()
    /**
     * The clock lambda reads this on each call, so assigning it inside a test moves the store's
     * time.
     */
    private var now = 1_000L
    private val key = KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()
    private fun store(dir: File = tmp.root, k: () -> javax.crypto.SecretKey? = { key }) =
        LastSessionStore(dir, LastSessionStore.AesGcm { k() }, { now })

    @Test
    fun savedSessionLoadsBackUntilCleared() {
        val s = store()
        assertTrue(s.save("[Interface]\nAddress = 10.0.0.2/32"))
        assertEquals("[Interface]\nAddress = 10.0.0.2/32", store().load())
        assertTrue(s.clear())
        assertNull(s.load())
        assertFalse(File(tmp.root, LastSessionStore.FILE).exists())
    }

    @Test
    fun clearAndSaveOutrankEachOtherWhenTheClockGoesBack() {
        val s = store()
        s.save("a")
        now = 500
        assertTrue(s.markCleared())
        // The marker holds 1001, one past the save at 1000, even though the clock now reads 500,
        // so the clear still ranks after that save.
        assertEquals("1001", File(tmp.root, LastSessionStore.CLEARED).readText())
        assertNull(s.load())
        now = 100
        // At clock 100, this new save still outranks the marker of 1001.
        s.save("b")
        assertEquals("b", s.load())
    }

    @Test
    fun unreadableMarkerHidesDataUntilTheNextSave() {
        val s = store()
        s.save("a")
        File(tmp.root, LastSessionStore.CLEARED).writeText("garbage")
        // An unreadable marker hides the data, and the next save deletes that marker.
        assertNull(s.load())
        s.save("b")
        assertFalse(File(tmp.root, LastSessionStore.CLEARED).exists())
        assertEquals("b", s.load())
    }

    @Test
    fun tamperedOrForeignDataLoadsNothing() {
        val s = store()
        s.save("a")
        val f = File(tmp.root, LastSessionStore.FILE)
        val good = f.readBytes()
        // Each damaged copy starts from the intact bytes: one changed inner byte, a different
        // first byte, or a file cut to 39 bytes. All of them load null.
        f.writeBytes(good.copyOf().also { it[11]++ })
        assertNull(s.load())
        f.writeBytes(good.copyOf().also { it[0] = 'X'.code.toByte() })
        assertNull(s.load())
        f.writeBytes(good.copyOf(39))
        assertNull(s.load())
    }

    @Test
    fun missingKeyOrFolderSavesNothing() {
        // A null key, a missing folder or null text makes save return false.
        assertFalse(store(k = { null }).save("a"))
        assertFalse(store(File(tmp.root, "absent")).save("a"))
        assertFalse(store().save(null))
    }
}
