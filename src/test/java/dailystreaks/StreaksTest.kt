/*
 * Robolectric tests cover the daily-streak feature from several sides: that the started app's Koin
 * graph holds a SyncController among its ZeroArgFunction bindings, that StreaksDialog renders the
 * count it is given, that the main screen's streak icon shows the stored count and opens the
 * dialog, and that Continue with a zero count raises a connect request. The last test calls
 * RouteSelector's day rules directly with fixed UTC instants. Tests that build the application
 * share Koin's global context, so the @After stopKoin must run before the next test starts its
 * application.
 */
package dailystreaks

import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.callbacks4.ZeroArgFunction
import app.connect3.ConnectMode
import app.connection.ConnectionStateStore
import app.events5.OneTimeEvent
import app.flow3.SyncController
import app.flow4.Step
import app.functional.UpdateDataMsg
import app.routing2.RouteSelector
import app.streaks.StreakParams
import app.streaks.StreaksStore
import app.streaks.StreaksStoreState
import app.streaks2.StreaksDialog
import com.free.vpn.R
import com.free.vpn.screens.main.MainActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import serverlocations.BackendRule
import start.StartApp

/** Daily streaks: the sync runs from the app's start, the dialog tells the count, the home screen's icon (its dialog's Continue with no streak connects), and the day rules. */
@RunWith(RobolectricTestRunner::class)
class StreaksTest {

    /**
     * Koin's startKoin throws when a global context already exists, and each Robolectric test
     * builds a new Application in the same process, so the context is torn down after every test.
     */
    @After fun stopThisKoin() { stopKoin() }

    @get:Rule val backend = BackendRule()

    @Test
    fun syncStartsWithTheAppAndDialogTellsTheStreak() {
        val app = RuntimeEnvironment.getApplication()
        // Gives Robolectric's secure settings an ANDROID_ID, so code that reads the device
        // identifier during this test finds one set.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f2b7c9d1e3a4b60")
        // This checks only that a SyncController is registered, not that it ran. The application
        // is built by RuntimeEnvironment, which has already started Koin.
        assertTrue(GlobalContext.get().getAll<ZeroArgFunction>().any { it is SyncController })

        // A bare FragmentActivity hosts the dialog, so the message is tested apart from the main
        // screen.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = StreaksDialog().apply { arguments = StreaksDialog.Args.createBundle(3) }
        dialog.show(activity.supportFragmentManager, StreaksDialog.getTag())
        // show() commits its fragment transaction through the paused main looper; idling runs it,
        // so requireView() has a view.
        shadowOf(Looper.getMainLooper()).idle()
        val message = dialog.requireView().findViewById<TextView>(R.id.streak_message)
        assertEquals("3 days in a row protected. Keep it going!", message.text.toString())
    }

    @Test
    fun theHomeScreenShowsTheStreakIconWithItsCountAndItsTapOpensTheDialog() {
        StartApp.startApplication()
        StartApp.activateRemoteConfig(mapOf("feature_ab_3003_streaks" to """{"enabled": true}"""))
        serverlocations.goOnline()
        runBlocking {
            // Stores a count of 2 stamped now. Per the day rules below, a same-day stamp leaves
            // the effective count at 2. runBlocking holds the test until execute returns, before
            // the main screen is built.
            GlobalContext.get().get<Step>().execute(StreaksStore.INSTANCE, UpdateDataMsg(StreaksStoreState(StreakParams(2, Clock.System.now()))))
        }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val icon = main.findViewById<TextView>(R.id.streaks_icon)
        // Polls at most 300 rounds. Each round moves the looper's clock 100 ms and sleeps 50 ms of
        // real time, so background work can post back. That is up to 30 s of looper time.
        for (step in 0 until 300) {
            if (icon.visibility == View.VISIBLE) break
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(50)
        }
        assertEquals(View.VISIBLE, icon.visibility)
        assertEquals("2", icon.text.toString())

        icon.performClick()
        // The click shows the dialog through a fragment transaction, so the test waits until the
        // tag is found.
        vpnengines.loopUntil { main.supportFragmentManager.findFragmentByTag(StreaksDialog.getTag()) != null }
        val dialog = main.supportFragmentManager.findFragmentByTag(StreaksDialog.getTag()) as StreaksDialog
        assertEquals("2 days in a row protected. Keep it going!", dialog.requireView().findViewById<TextView>(R.id.streak_message).text.toString())
    }

    @Test
    fun continueWithNoStreakYetConnectsFromTheHomeScreen() {
        StartApp.startApplication()
        StartApp.activateRemoteConfig(mapOf("feature_ab_3003_streaks" to """{"enabled": true}"""))
        serverlocations.goOnline()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val icon = main.findViewById<TextView>(R.id.streaks_icon)
        // With no stored streak the icon still appears, showing 0.
        vpnengines.loopUntil { icon.visibility == View.VISIBLE }
        assertEquals("0", icon.text.toString())
        icon.performClick()
        vpnengines.loopUntil { main.supportFragmentManager.findFragmentByTag(StreaksDialog.getTag()) != null }
        val dialog = main.supportFragmentManager.findFragmentByTag(StreaksDialog.getTag()) as StreaksDialog
        dialog.requireView().findViewById<View>(R.id.continue_button).performClick()

        // The dialog goes back with a connect request, which the home screen hands on as the connection's request.
        val requests = GlobalContext.get().get<ConnectionStateStore>().scope
        // The scope is read as a flow whose first() is its current value. The as? cast gives null
        // for anything that is not a OneTimeEvent, so the loop keeps waiting until the event
        // carrying ConnectModeNone arrives.
        vpnengines.loopUntil { (runBlocking { requests.first() } as? OneTimeEvent<*>)?.content == ConnectMode.ConnectModeNone }
        assertEquals(ConnectMode.ConnectModeNone, (runBlocking { requests.first() } as? OneTimeEvent<*>)?.content)
    }

    @Test
    fun nextDayContinuesTheStreakAndAMissedDayStartsOver() {
        // UTC fixes where day boundaries fall, whatever the default zone of the machine running
        // the test.
        val zone = TimeZone.UTC
        val monday = Instant.parse("2026-03-02T10:00:00Z")
        val twoDays = StreaksStoreState(StreakParams(2, monday))

        // A later hour on the same UTC day as the stored 10:00 stamp leaves the state unchanged.
        assertEquals(twoDays, RouteSelector.advanceTo(twoDays, Instant.parse("2026-03-02T23:00:00Z"), zone))
        // On the next calendar day the streak advances: 2 becomes 3.
        assertEquals(3, RouteSelector.advanceTo(twoDays, Instant.parse("2026-03-03T08:00:00Z"), zone).streakParams.count)
        // With a whole day skipped the streak restarts at 1, counting the current day.
        assertEquals(1, RouteSelector.advanceTo(twoDays, Instant.parse("2026-03-04T08:00:00Z"), zone).streakParams.count)
        // effectiveCount on the next day still reports the unbroken 2, without counting that day.
        assertEquals(2, RouteSelector.effectiveCount(twoDays, Instant.parse("2026-03-03T08:00:00Z"), zone))
        // After a missed day the effective count is 0, not 1.
        assertEquals(0, RouteSelector.effectiveCount(twoDays, Instant.parse("2026-03-04T08:00:00Z"), zone))
    }
}
