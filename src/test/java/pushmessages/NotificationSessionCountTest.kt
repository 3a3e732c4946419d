/*
 * Runs the IncrementPermissionSessionCountCmd handler directly and reads the stored
 * PermissionState through the Fetcher. Starting from count 0 with allowed false, two collected
 * commands must leave the count at 2 and the flag unchanged.
 */
package pushmessages

import android.os.Looper
import android.provider.Settings
import app.connection.command.IncrementPermissionSessionCountCmd
import app.flow4.Fetcher
import app.notification.permission.PermissionQuery
import app.notification.permission.PermissionState
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Notification permission prompt: each session's command advances the stored count, keeping the allowed flag. */
@RunWith(RobolectricTestRunner::class)
class NotificationSessionCountTest {

    @After fun stopThisKoin() { stopKoin() }

    @Test
    fun eachSessionAdvancesTheCount() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f2b7c9d1e3a4b60")
        // Lets startup work finish before the store is read.
        shadowOf(Looper.getMainLooper()).idle()
        val koin = GlobalContext.get()
        // The handler is built by hand rather than fetched, and its one constructor argument is
        // resolved by type from Koin.
        val handler = IncrementPermissionSessionCountCmd.IncrementPermissionSessionCountCmdHandler(koin.get())
        val store = koin.get<Fetcher>()
        runBlocking {
            assertEquals(PermissionState(0, false), store.fetch<PermissionState>(PermissionQuery.Current).first())
            // collect() runs each command's flow to completion, so each increment is stored before
            // the next; two runs take the count from 0 to 2.
            handler.createState(IncrementPermissionSessionCountCmd).collect()
            handler.createState(IncrementPermissionSessionCountCmd).collect()
            assertEquals(PermissionState(2, false), store.fetch<PermissionState>(PermissionQuery.Current).first())
        }
    }
}
