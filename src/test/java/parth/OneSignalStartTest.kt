package parth

import android.os.Looper
import android.provider.Settings
import app.notifications3.OneSignalFacade
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Push and in-app messages: the program's start has OneSignal started through its in-app message bridge. */
@RunWith(RobolectricTestRunner::class)
class OneSignalStartTest {

    @After fun stopThisKoin() { stopKoin() }

    @Test
    fun theStartInitialisesOneSignal() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f2b7c9d1e3a4b60")
        var started = false
        for (step in 0 until 600) { // the start task runs on the main scope; the SDK starts off it
            shadowOf(Looper.getMainLooper()).idle()
            started = OneSignalFacade.asOneSignal().isInitialized
            if (started) break
            Thread.sleep(100)
        }
        assertTrue(started)
    }
}
