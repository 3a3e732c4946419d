package deeplinks

import android.content.Intent
import android.net.Uri
import com.free.base.privacy_policy.PrivacyPolicyInAppActivity
import com.quarato.base.navigation.androiddeeplink.presentation.activity.DeepLinkActivity
import com.quarato.feature.splash.presentation.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import start.StartApp
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.koin.core.context.stopKoin

/** A link of the app's scheme opened afresh: the app starts (splash), then the link's own screen opens. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {

    // Each test's Application starts Koin again in the same process: the one left by an earlier test is stopped.

    @After
    fun stopThisKoin() {
        stopKoin()
    }

    @Test
    fun privacyPolicyLinkOpensTheAppThenTheInAppPage() {
        val app = StartApp.startApplication()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("vpnsuper:///privacy_policy")).setPackage(app.packageName)
        assertEquals(DeepLinkActivity::class.java.name, app.packageManager.resolveActivity(link, 0)?.activityInfo?.name)

        val entry = Robolectric.buildActivity(DeepLinkActivity::class.java, link).setup()

        // The app's start and the link's page are navigated from two routes: their order is not fixed.
        val started = mutableListOf<Intent>()
        vpnengines.loopUntil { generateSequence { shadowOf(app).nextStartedActivity }.toCollection(started).size >= 2 }
        assertEquals(
            setOf(SplashActivity::class.java.name, PrivacyPolicyInAppActivity::class.java.name),
            started.map { it.component?.className }.toSet(),
        )
        val page = started.first { it.component?.className == PrivacyPolicyInAppActivity::class.java.name }
        assertEquals("https://www.app-site.example/privacy-notice", page?.getStringExtra("URL"))
        assertTrue(entry.get().isFinishing)
    }
}
