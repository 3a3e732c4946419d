/*
 * Drives the in-app browser through Robolectric, reaching it the way the home screen does.
 * openBrowser builds the main screen and taps its browser icon, answers No to the offer shown,
 * builds the browser from the started intent and waits for the home window's "Google" site.
 * withText and listIn search only visible views, so a match is something a user could see. The
 * tests cover: a site loading in the WebView and the bar's refresh and home buttons; the address
 * field with back and forward; adding a window and switching back from the window list; and two
 * menu items found in the popup window's list.
 */
package inappbrowser

import android.os.Looper
import android.provider.Settings
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import belnovia.BelnoViaDialog
import com.free.vpn.R
import com.free.vpn.screens.main.MainActivity
import com.quarato.feature.browser.presentation.browser.BrowserActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.quarato.feature.serverlist.presentation.ServerListActivity

/**
 * The in-app browser, opened as the home screen's browser icon opens it (not connected: the offer to connect, No):
 * its home window's sites, a page loaded in the window's WebView, the address field, the window list and the menu.
 */
@RunWith(RobolectricTestRunner::class)
class BrowserTest {

    @After fun stopThisKoin() { stopKoin() }

    /** Runs the looper a while, then on until [done] holds (the browser's windows are stored off the main thread), up to a minute. */
    private fun idle(done: () -> Boolean = { true }) {
        // Twenty fixed rounds run first, so queued work gets a chance to run even when done
        // already holds.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Then checks done up to 600 times at 100 ms apart; if it never holds, this returns
        // without failing and the assertion that follows reports it.
        for (step in 0 until 600) if (done()) return else { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
    }

    private fun openBrowser(): BrowserActivity {
        val app = RuntimeEnvironment.getApplication()
        // Fixes the device's secure id before the main screen starts.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f2b7c9d1e3a4b60")
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // Drains the intents the main screen queued on start, so the next one read is the
        // browser's.
        while (shadowOf(app).nextStartedActivity != null) Unit
        home.findViewById<View>(R.id.browser_icon).performClick()
        idle { home.supportFragmentManager.fragments.any { it is BelnoViaDialog } }
        val offer = home.supportFragmentManager.fragments.filterIsInstance<BelnoViaDialog>().single()
        (offer.dialog as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle { shadowOf(app).peekNextStartedActivity() != null }
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, opened?.component?.className)
        val browser = Robolectric.buildActivity(BrowserActivity::class.java, opened).setup().get()
        // Waits for the home window's sites to show, since the windows are stored off the main
        // thread.
        idle { withText(browser.window.decorView, "Google") != null }
        // The window's page loads end as a device's do: started, then finished.
        shadowOf(browser.findViewById<WebView>(R.id.web_view)).performSuccessfulPageLoadClientCallbacks()
        return browser
    }

    /**
     * Depth-first search for a TextView whose text is exactly the given text; a view that is not
     * VISIBLE hides its whole subtree.
     */
    private fun withText(view: View, text: String): View? = when {
        view.visibility != View.VISIBLE -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { withText(view.getChildAt(it), text) }
        else -> null
    }

    /**
     * The same visible-only depth-first search, returning the first view of the given type.
     */
    private fun <T : View> listIn(view: View, type: Class<T>): T? = when {
        view.visibility != View.VISIBLE -> null
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { listIn(view.getChildAt(it), type) }
        else -> null
    }

    /**
     * The windows button's label is the number of open windows.
     */
    private fun BrowserActivity.windowsCount() = findViewById<TextView>(R.id.windows_button).text.toString()

    @Test
    fun theBrowserIconOpensTheHomeWindowAndASiteLoadsInTheWebView() {
        val browser = openBrowser()
        assertEquals("1", browser.windowsCount())
        val google = withText(browser.window.decorView, "Google")
        assertNotNull("the home window's sites", google)

        google!!.performClick()
        val web = browser.findViewById<WebView>(R.id.web_view)
        // The bare site opens as its https address, which also fills the address field.
        idle { shadowOf(web).lastLoadedUrl == "https://google.com" }
        assertEquals("https://google.com", shadowOf(web).lastLoadedUrl)
        assertEquals(View.VISIBLE, web.visibility)
        assertEquals("https://google.com", browser.findViewById<EditText>(R.id.search_field).text.toString())
        // On a page the bar offers refresh, which reloads it; its home button blanks the page for the home window.
        assertEquals(View.VISIBLE, browser.findViewById<View>(R.id.refresh_button).visibility)
        browser.findViewById<View>(R.id.refresh_button).performClick()
        // Waits for the refresh button's reload to be recorded, then requires exactly one.
        idle { shadowOf(web).reloadInvocations > 0 }
        assertEquals(1, shadowOf(web).reloadInvocations)
        browser.findViewById<View>(R.id.bookmark_button).performClick()
        // The home button blanks the page and brings back the home window's sites; both must hold
        // before the checks.
        idle { web.url == "about:blank" && withText(browser.window.decorView, "Google") != null }
        assertEquals("about:blank", web.url)
        assertNotNull("the home window's sites", withText(browser.window.decorView, "Google"))
    }

    @Test
    fun theAddressFieldOpensAnAddressOrSearchesAndTheBarFollowsTheHistory() {
        val browser = openBrowser()
        val field = browser.findViewById<EditText>(R.id.search_field)
        val web = browser.findViewById<WebView>(R.id.web_view)
        // Enters text with the field focused, idles so the field's listeners see it, presses and
        // releases Enter, and waits until the loaded address changes from what it was before.
        fun submit(text: String): String? {
            field.requestFocus()
            field.setText(text)
            idle()
            val before = shadowOf(web).lastLoadedUrl
            field.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
            field.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
            idle { shadowOf(web).lastLoadedUrl != before }
            // A device's WebView keeps the pages it loaded; Robolectric's is told.
            shadowOf(web).pushEntryToHistory(shadowOf(web).lastLoadedUrl)
            return shadowOf(web).lastLoadedUrl
        }
        // An address without a scheme is opened with https.
        assertEquals("https://example.org", submit("example.org"))
        // Text that is not an address becomes a search, with the space encoded as %20.
        assertEquals("https://google.com/search?q=private%20browsing", submit("private browsing"))

        // The bar's back and forward follow the page's history; back at its first page goes to the home window.
        browser.findViewById<View>(R.id.back_button).performClick()
        idle { web.url == "https://example.org" }
        assertEquals("https://example.org", web.url)
        browser.findViewById<View>(R.id.forward_button).performClick()
        idle { web.url != "https://example.org" }
        assertEquals("https://google.com/search?q=private%20browsing", web.url)
        // After forward the page is the search; the first back returns to example.org and the
        // second leaves the first page for the home window.
        repeat(2) {
            browser.findViewById<View>(R.id.back_button).performClick()
            idle()
        }
        idle { withText(browser.window.decorView, "Google") != null }
        assertNotNull("the home window's sites", withText(browser.window.decorView, "Google"))
    }

    @Test
    fun theWindowListAddsAWindowAndSwitchesBack() {
        val browser = openBrowser()
        // Opens a site first, so that the first window shows a page when switching back to it.
        withText(browser.window.decorView, "Google")!!.performClick()
        idle()
        browser.findViewById<View>(R.id.windows_button).performClick()
        idle()
        assertEquals(View.VISIBLE, browser.findViewById<View>(R.id.window_list_container).visibility)
        val newWindow = browser.findViewById<View>(R.id.new_tab_button)
        assertEquals(View.VISIBLE, newWindow.visibility)

        // The new window is added last and selected, so the pager moves to index 1 and shows its
        // own sites.
        newWindow.performClick()
        idle { browser.windowsCount() == "2" }
        val pager = browser.findViewById<ViewPager2>(R.id.pager)
        assertEquals("2", browser.windowsCount())
        assertEquals(1, pager.currentItem)
        assertNotNull("the new window's sites", withText(browser.window.decorView, "Google"))

        // The list shows a thumbnail for each window; a tap on the first one goes back to its page.
        browser.findViewById<View>(R.id.windows_button).performClick()
        // Waits until the list's adapter holds both windows.
        idle { listIn(browser.findViewById(R.id.window_list_container), RecyclerView::class.java)?.adapter?.itemCount == 2 }
        val windows = listIn(browser.findViewById(R.id.window_list_container), RecyclerView::class.java)!!
        assertEquals(2, windows.adapter!!.itemCount)
        // Scrolls to the first window so that its view holder is bound before it is looked up.
        windows.scrollToPosition(0)
        idle()
        windows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.overlay_image).performClick()
        idle { pager.currentItem == 0 }
        assertEquals(0, pager.currentItem)
        // Choosing a window also closes the list.
        assertEquals(View.GONE, browser.findViewById<View>(R.id.window_list_container).visibility)
    }

    @Test
    fun theMenuOpensTheLocationsAndGoesBackToTheApp() {
        val browser = openBrowser()
        // Opens the menu, finds the item with the given title and clicks it, then waits until an
        // activity is started or the browser is finishing.
        fun pick(title: String) {
            browser.findViewById<View>(R.id.tab_button).performClick()
            idle()
            // The menu's popup window: its list of items, on top of the windows shown.
            val global = Class.forName("android.view.WindowManagerGlobal")
            @Suppress("UNCHECKED_CAST")
            val roots = global.getDeclaredField("mViews").apply { isAccessible = true }
                .get(global.getMethod("getInstance").invoke(null)) as List<View>
            val list = roots.reversed().firstNotNullOf { listIn(it, ListView::class.java) }
            val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as MenuItem).title == title }
            // The child is found by its position among visible rows, which is why
            // firstVisiblePosition is subtracted.
            list.performItemClick(list.getChildAt(position - list.firstVisiblePosition), position, list.adapter.getItemId(position))
            idle { shadowOf(browser).peekNextStartedActivity() != null || browser.isFinishing }
        }
        pick("Locations")
        // Locations starts the server list without closing the browser.
        assertEquals(ServerListActivity::class.java.name, shadowOf(browser).nextStartedActivity?.component?.className)
        assertFalse(browser.isFinishing)

        pick("Back to app")
        // Back to app only finishes the browser.
        assertTrue(browser.isFinishing)
    }
}
