/*
 * Exercises the notification permission prompt that the home screen raises after the policy is
 * agreed. openHome agrees on a policy screen and waits for the stored agreement before building
 * MainActivity, which then asks. The tests answer through onRequestPermissionsResult and the
 * NotificationManager shadow. They then check which fragments remain and what state the
 * Koin-provided stores hold. The cases covered are a refusal kept as PermissionState, a grant made
 * later through the menu's settings path, and the custom dialog shown instead of the system prompt
 * when the request history records an earlier refusal.
 */
package prompts

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.settings.NotificationSettingsFragment
import com.free.vpn.R
import com.free.vpn.screens.main.MainActivity
import com.quarato.feature.menu.presentation.MenuActivity
import com.quarato.feature.privacypolicy.impl.ui.PrivacyPolicyActivity
import notification.permission.CustomPermissionDialog
import app.flow4.Fetcher
import app.notification.permission.PermissionQuery
import app.notification.permission.PermissionState
import app.permission3.PermissionData
import app.permission3.PermissionRequester
import app.permission6.PermissionResult
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import vpnengines.awaitValue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The home screen asks for the notification permission (Android 13 and later) once the privacy
 * notice is agreed: the system's prompt while it can still show, else the app's dialog that leads
 * to the notification settings.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationPermissionPromptTest {

    @After
    fun stopThisKoin() {
        stopKoin()
    }

    /**
     * idleFor advances the main looper's clock and runs posts due within that time; the default is
     * one second.
     */
    private fun idle(seconds: Long = 1) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** Agrees to the privacy policy and opens the home screen it leads to. */
    private fun openHome(): FragmentActivity {
        val policy = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()
        policy.findViewById<View>(R.id.agreeButton).performClick()
        // Home is built only after the agreement is stored, since the prompt depends on it.
        vpnengines.awaitPolicyAgreed()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @Test
    fun theHomeScreenAsksTheSystemFirstAndARefusalEndsThePrompt() {
        val home = openHome()

        // awaitValue's result is forced non-null, so a null here fails the test. The request must
        // name only POST_NOTIFICATIONS, with NotificationSettingsFragment present while it is
        // pending.
        val request = awaitValue { shadowOf(home).lastRequestedPermission }!!
        assertEquals(listOf("android.permission.POST_NOTIFICATIONS"), request.requestedPermissions.toList())
        assertTrue(home.supportFragmentManager.fragments.any { it is NotificationSettingsFragment })

        // Refused: notifications stay off (Android 13 turns them off with the permission).
        shadowOf(home.getSystemService(android.app.NotificationManager::class.java)).setNotificationsEnabled(false)
        // -1 is PackageManager.PERMISSION_DENIED.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(-1))
        // takeIf turns false into null, so the wait ends only once the fragment is gone.
        awaitValue { home.supportFragmentManager.fragments.none { it is NotificationSettingsFragment }.takeIf { it } }
        assertTrue(home.supportFragmentManager.fragments.none { it is NotificationSettingsFragment || it is CustomPermissionDialog })
        // The answer is kept with the session it was asked in (read back by the ads' wait and the next prompts).
        val stored = runBlocking { GlobalContext.get().get<Fetcher>().fetch<PermissionState>(PermissionQuery.Current).first() }
        // One refusal must leave exactly PermissionState(1, false) as the current stored state.
        assertEquals(PermissionState(1, false), stored)
    }

    @Test
    fun notificationsTurnedOnFromTheMenuAreNotRecordedAsIgnored() {
        val home = openHome()
        val asked = awaitValue { shadowOf(home).lastRequestedPermission }!!
        val notifications = shadowOf(home.getSystemService(android.app.NotificationManager::class.java))
        // Notifications are off before the refusal and are switched on later, standing for the
        // user enabling them in settings.
        notifications.setNotificationsEnabled(false)
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(-1))
        idle()

        // The menu is built on its own; no start from home is involved.
        val menu = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        menu.findViewById<View>(R.id.allowNotificationTv).performClick()
        val dialog = awaitValue { menu.supportFragmentManager.fragments.filterIsInstance<CustomPermissionDialog>().singleOrNull() }!!
        // The dialog's secondary button leads to the system settings, started for a result.
        dialog.requireView().findViewById<View>(R.id.secondaryButton).performClick()
        vpnengines.loopUntil { shadowOf(menu).peekNextStartedActivityForResult() != null }
        val settings = shadowOf(menu).nextStartedActivityForResult.intent
        notifications.setNotificationsEnabled(true)
        // The settings screen returns RESULT_CANCELED, yet GRANTED is expected, so the outcome
        // must come from the notification state read when the result arrives, not from the result
        // code.
        shadowOf(menu).receiveResult(settings, android.app.Activity.RESULT_CANCELED, null)
        val answered = awaitValue {
            // Waits until the provider's first value has a result set.
            runBlocking { GlobalContext.get().get<filters.StateProvider>()().first() }.takeIf { it.result != null }
        }
        // Only an ignored prompt names the requester that ignored it.
        assertEquals(PermissionData(PermissionRequester.None, PermissionResult.GRANTED, PermissionRequester.MainScreen), answered)
    }

    @Test
    fun onceRefusedForGoodTheDialogShowsAndAllowOpensTheNotificationSettings() {
        val app = RuntimeEnvironment.getApplication()
        // A true flag under the permission's name is committed before home is built, so home
        // starts from a history of an earlier refusal and shows CustomPermissionDialog rather than
        // the system prompt.
        app.getSharedPreferences("notification_permission_requests", 0).edit()
            .putBoolean("android.permission.POST_NOTIFICATIONS", true).commit()
        val home = openHome()

        val dialog = awaitValue { home.supportFragmentManager.fragments.filterIsInstance<CustomPermissionDialog>().singleOrNull() }!!
        val view = dialog.requireView()
        // The custom dialog's title must be the notification_permission_title string.
        assertEquals(app.getString(R.string.notification_permission_title), view.findViewById<android.widget.TextView>(R.id.title).text.toString())
        view.findViewById<View>(R.id.secondaryButton).performClick()
        idle()
        vpnengines.loopUntil { shadowOf(home).peekNextStartedActivityForResult() != null }

        val settings: Intent = shadowOf(home).nextStartedActivityForResult.intent
        // The intent started for a result must carry the app notification settings action.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.action)
    }
}
