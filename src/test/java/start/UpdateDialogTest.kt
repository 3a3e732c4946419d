/*
 * Drives the splash through the remote config's update info and checks which update dialog appears
 * and where its buttons lead. Each test activates a remote config holding one JSON update entry,
 * starts the application and launches its launcher intent, so startWith must run before
 * awaitDialog or awaitStarted can use the splash or app. awaitDialog polls the child fragment
 * managers of the splash's fragments until the dialog is showing. awaitStarted drains the shadow
 * application's started-intent queue into a shared list and searches it. The versionCode in the
 * JSON, 2 or 1, decides which of the two dialog classes the splash shows.
 */
package start

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.update.ForceUpdateDialog
import app.update.ForceUpgradeDialog
import com.free.vpn.R
import com.quarato.feature.privacypolicy.impl.ui.PrivacyPolicyActivity
import vpnengines.loopUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import serverlocations.BackendRule

/**
 * The remote config's update info from the start: an update for a newer build shows the update dialog, an offer for
 * this build (1) the migration offer.
 */
@RunWith(RobolectricTestRunner::class)
class UpdateDialogTest {
    @get:Rule val backend = BackendRule()

    /**
     * Assigned only in startWith; awaitStarted reads it, so it must not be called before
     * startWith.
     */
    private lateinit var app: Application
    /**
     * Keeps intents across awaitStarted calls: the shadow queue hands each intent out once, so an
     * intent drained while waiting for an earlier check can still be found by a later one.
     */
    private val started = mutableListOf<Intent>()

    /**
     * The remote config values are activated before the application starts, so the splash reads
     * this update info on its first load; the cast fails if the launched activity is not a
     * FragmentActivity.
     */
    private fun startWith(updateInfo: String): FragmentActivity {
        StartApp.activateRemoteConfig(mapOf("app_update_info" to updateInfo))
        app = StartApp.startApplication()
        return StartApp.launch(app, app.packageManager.getLaunchIntentForPackage(app.packageName)).get() as FragmentActivity
    }

    /**
     * The predicate re-runs on every pass, so dialog always holds the latest lookup. The search
     * goes one level down, into each fragment's child manager, by the dialog class's full name as
     * tag, so a dialog added straight to the activity's manager would not be found.
     */
    private fun <T : DialogFragment> awaitDialog(splash: FragmentActivity, type: Class<T>): T {
        var dialog: T? = null
        loopUntil {
            dialog = splash.supportFragmentManager.fragments.firstNotNullOfOrNull {
                it.childFragmentManager.findFragmentByTag(type.name)
            }?.let(type::cast)
            dialog?.dialog?.isShowing == true
        }
        // If dialog is still null here, checkNotNull throws with the dialog class's simple name.
        return checkNotNull(dialog) { "no ${type.simpleName} showed" }
    }

    private fun awaitStarted(check: (Intent) -> Boolean): Intent? {
        // generateSequence stops at the first null, so each pass empties the queue of everything
        // started so far before testing the predicate.
        loopUntil { generateSequence { shadowOf(app).nextStartedActivity }.forEach(started::add); started.any(check) }
        // Returns the first match in start order, which may be an intent collected during an
        // earlier call.
        return started.firstOrNull(check)
    }

    /**
     * Looks in the dialog's own window rather than the activity's; requireDialog throws if the
     * fragment has no dialog.
     */
    private fun DialogFragment.text(id: Int) = requireDialog().findViewById<TextView>(id).text.toString()

    /**
     * For example, update("FORCE", false, 2, name) gives versionCode 2, a mandatory FORCE
     * migration, and the fixed title and description the tests then expect in the dialog.
     */
    private fun update(type: String, optional: Boolean, versionCode: Int, packageName: String) =
        """{"versionCode":$versionCode,"migrationType":{"type":"$type","isOptional":$optional,
           "updateData":{"title":"Time to update","description":"This version is old","packageName":"$packageName"}}}"""

    @Test
    fun aForcedUpdateShowsTheRemoteTextsAndUpdateOpensTheStorePage() {
        val dialog = awaitDialog(startWith(update("FORCE", false, 2, "com.free.vpn")), ForceUpgradeDialog::class.java)
        assertEquals("Time to update", dialog.text(R.id.force_upgrade_title))
        assertEquals("This version is old", dialog.text(R.id.force_upgrade_message))
        // A mandatory update hides the dismiss button, so the dialog offers no way past it.
        assertFalse(dialog.requireDialog().findViewById<View>(R.id.dismiss_button).isShown)

        dialog.requireDialog().findViewById<View>(R.id.force_upgrade_button).performClick()
        // The update button opens the store details page for the package named in the JSON, seen
        // as an ACTION_VIEW intent.
        assertEquals("market://details?id=com.free.vpn", awaitStarted { it.action == Intent.ACTION_VIEW }?.dataString)
    }

    @Test
    fun anOptionalUpdateDismissedIsStoredAndTheSplashGoesOn() {
        val dialog = awaitDialog(startWith(update("OFFER", true, 2, "com.free.vpn")), ForceUpgradeDialog::class.java)
        dialog.requireDialog().findViewById<View>(R.id.dismiss_button).performClick()
        // The splash checks again, and the update stored as dismissed is not offered again.
        val next = awaitStarted { it.component != null }
        assertEquals(PrivacyPolicyActivity::class.java.name, next?.component?.className)
    }

    @Test
    fun anOfferForThisBuildOffersTheMigrationAndClosingItGoesOn() {
        // versionCode 1 with another package selects the migration dialog class rather than the
        // update one.
        val dialog = awaitDialog(startWith(update("OFFER", true, 1, "com.example.newvpn")), ForceUpdateDialog::class.java)
        assertEquals("Time to update", dialog.text(R.id.third_text))
        // The button waits for the installed-app check: that app is not installed.
        loopUntil { dialog.requireDialog().findViewById<View>(R.id.second_text).isEnabled }
        assertEquals("Install", dialog.text(R.id.second_text))

        dialog.requireDialog().findViewById<View>(R.id.second_text).performClick()
        assertEquals("market://details?id=com.example.newvpn", awaitStarted { it.action == Intent.ACTION_VIEW }?.dataString)
        // Cancelling the dialog, rather than pressing a button, is what lets the splash go on to
        // the privacy policy.
        dialog.requireDialog().cancel()
        assertEquals(PrivacyPolicyActivity::class.java.name, awaitStarted { it.component != null }?.component?.className)
    }
}
