/*
 * Drives the help screen through Robolectric, from the side menu to one topic's FAQ. A fixed
 * device id is set, the privacy policy screen and then the menu are built, and any intents queued
 * so far are drained. A click on the help row is then expected to queue exactly a HelpActivity
 * start carrying help type "faq". That intent builds the help activity, whose topics list is read
 * row by row, and a click on the second row must show the FAQ fragment for that topic.
 */
package helpscreens

import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.ExpandableListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.free.vpn.R
import com.quarato.feature.help.presentation.activity.HelpActivity
import com.quarato.feature.menu.presentation.MenuActivity
import com.quarato.feature.privacypolicy.impl.ui.PrivacyPolicyActivity
import help.ui.FaqsFragment
import help.ui.HelpTopicsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The side menu's help row starts the help screen (declared in the manifest) on its topics; a topic opens its FAQ. */
@RunWith(RobolectricTestRunner::class)
class HelpScreenTest {

    /**
     * Stops the Koin context the application started, so none stays running into the next test.
     */
    @After fun stopThisKoin() { stopKoin() }

    /**
     * Runs every task queued on the main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theHelpRowShowsTheTopicsAndATopicItsFaq() {
        val app = RuntimeEnvironment.getApplication()
        // Sets the device's secure id before any activity is built, so the app reads this value
        // rather than none.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f2b7c9d1e3a4b60")
        Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup()
        idle()
        val menu = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        idle()
        // Drains the intents queued while the screens started, so the next one read is the help
        // row's.
        while (shadowOf(app).nextStartedActivity != null) Unit
        shadowOf(app).checkActivities(true) // as on a device: an activity that the manifest lacks is not found
        menu.findViewById<View>(R.id.helpRow).performClick()
        // Keeps looping until the click's start request appears in the queue.
        vpnengines.loopUntil { shadowOf(app).peekNextStartedActivity() != null }
        val started = shadowOf(app).nextStartedActivity
        assertEquals(HelpActivity::class.java.name, started.component?.className)
        assertEquals("faq", started.getStringExtra("help_type"))

        val help = Robolectric.buildActivity(HelpActivity::class.java, started).setup().get()
        // Waits until the topics list has laid out all three rows, so childCount and the labels
        // read below are complete.
        vpnengines.loopUntil { help.supportFragmentManager.fragments.any { it is HelpTopicsFragment && it.requireView().findViewById<RecyclerView>(R.id.items_recycler).childCount == 3 } }
        val topics = help.supportFragmentManager.fragments.single { it is HelpTopicsFragment }
        val rows = topics.requireView().findViewById<RecyclerView>(R.id.items_recycler)
        val labels = (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.label).text.toString() }
        assertEquals(listOf("Connection issues", "Accounts and billing", "How-to and general info"), labels)

        // The second row, "Accounts and billing", whose FAQ title and three groups are checked
        // below.
        rows.getChildAt(1).performClick()
        vpnengines.loopUntil { help.supportFragmentManager.fragments.any { it is FaqsFragment && it.view != null } }
        val faqs = help.supportFragmentManager.fragments.single { it is FaqsFragment }
        assertEquals("Accounts and billing", faqs.requireView().findViewById<TextView>(R.id.title).text.toString())
        assertEquals(3, faqs.requireView().findViewById<ExpandableListView>(R.id.list).expandableListAdapter.groupCount)
    }
}
