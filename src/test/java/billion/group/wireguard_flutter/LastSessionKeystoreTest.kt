/*
 * Runs LastSessionKeystore under Robolectric and opens a new instance for every call, so what one
 * instance saves another must load back.
 */
package billion.group.wireguard_flutter

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.host.DeviceHost

@RunWith(RobolectricTestRunner::class)
class LastSessionKeystoreTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before fun setUp() = DeviceHost.install(app)

    @Test fun savedSessionLoadsBackWithTheKeystoreKeyUntilCleared() {
        assertTrue(LastSessionKeystore.open(app, true).save("session-1"))
        assertEquals("session-1", LastSessionKeystore.open(app, false).load())
        // markCleared hides the saved session until the next save, which makes a session loadable
        // again.
        assertTrue(LastSessionKeystore.open(app, false).markCleared())
        assertNull(LastSessionKeystore.open(app, false).load())
        assertTrue(LastSessionKeystore.open(app, true).save("session-2"))
        assertEquals("session-2", LastSessionKeystore.open(app, false).load())
        // clear also ends with load returning null.
        assertTrue(LastSessionKeystore.open(app, false).clear())
        assertNull(LastSessionKeystore.open(app, false).load())
    }
}
