package vbrowser

import android.os.Looper
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import belnovia.BelnoViaDialog
import com.free.vpn.R
import com.free.vpn.screens.main.MainActivity
import com.quarato.feature.browser.presentation.browser.BrowserActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The in-app browser, opened as the home screen's browser icon opens it (not connected: the offer to connect, No):
 * its home window's sites, a page loaded in the window's WebView, the address field, and the window list.
 */
@RunWith(RobolectricTestRunner::class)
class BrowserTest {
    companion object {
        @JvmStatic @BeforeClass fun stopEarlierKoin() { stopKoin() }
    }

    @After fun stopThisKoin() { stopKoin() }

    private fun idle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun openBrowser(): BrowserActivity {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f2b7c9d1e3a4b60")
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        while (shadowOf(app).nextStartedActivity != null) Unit
        home.findViewById<View>(R.id.browser_icon).performClick()
        idle()
        val offer = home.supportFragmentManager.fragments.filterIsInstance<BelnoViaDialog>().single()
        (offer.dialog as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, opened?.component?.className)
        val browser = Robolectric.buildActivity(BrowserActivity::class.java, opened).setup().get()
        idle()
        // The window's page loads end as a device's do: started, then finished.
        shadowOf(browser.findViewById<WebView>(R.id.web_view)).performSuccessfulPageLoadClientCallbacks()
        return browser
    }

    private fun withText(view: View, text: String): View? = when {
        view.visibility != View.VISIBLE -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { withText(view.getChildAt(it), text) }
        else -> null
    }

    private fun BrowserActivity.windowsCount() = findViewById<TextView>(R.id.windows_button).text.toString()

    @Test
    fun theBrowserIconOpensTheHomeWindowAndASiteLoadsInTheWebView() {
        val browser = openBrowser()
        assertEquals("1", browser.windowsCount())
        val google = withText(browser.window.decorView, "Google")
        assertNotNull("the home window's sites", google)

        google!!.performClick()
        idle()
        val web = browser.findViewById<WebView>(R.id.web_view)
        assertEquals("https://google.com", shadowOf(web).lastLoadedUrl)
        assertEquals(View.VISIBLE, web.visibility)
        assertEquals("https://google.com", browser.findViewById<EditText>(R.id.search_field).text.toString())
        // On a page the bar offers refresh.
        assertEquals(View.VISIBLE, browser.findViewById<View>(R.id.refresh_button).visibility)
    }

    @Test
    fun theAddressFieldOpensAnAddressOrSearchesForWhatIsTyped() {
        val browser = openBrowser()
        val field = browser.findViewById<EditText>(R.id.search_field)
        val web = browser.findViewById<WebView>(R.id.web_view)
        fun submit(text: String): String? {
            field.requestFocus()
            field.setText(text)
            idle()
            field.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
            field.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
            idle()
            return shadowOf(web).lastLoadedUrl
        }
        assertEquals("https://example.org", submit("example.org"))
        assertEquals("https://google.com/search?q=private%20browsing", submit("private browsing"))
    }

    @Test
    fun theWindowListAddsAWindow() {
        val browser = openBrowser()
        browser.findViewById<View>(R.id.windows_button).performClick()
        idle()
        assertEquals(View.VISIBLE, browser.findViewById<View>(R.id.window_list_container).visibility)
        val newWindow = browser.findViewById<View>(R.id.new_tab_button)
        assertEquals(View.VISIBLE, newWindow.visibility)

        newWindow.performClick()
        idle()
        assertEquals("2", browser.windowsCount())
        assertTrue(withText(browser.window.decorView, "Google") != null)
    }
}
