package dynamiccontent

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.PictureDrawable
import android.net.Uri
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.text.Spanned
import android.text.style.URLSpan
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.TextView
import com.free.vpn.R
import com.quarato.base.dynamiccontent.presentation.activity.DynamicContentActivity
import com.quarato.base.navigation.androiddeeplink.presentation.activity.DeepLinkActivity
import com.free.base.privacy_policy.PrivacyPolicyInAppActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigCacheClient
import com.google.firebase.remoteconfig.internal.ConfigContainer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import app.signup2.FeatureCheck
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlin.math.roundToInt

/**
 * The link /dynamic_content/<id> opens the dynamic content screen, which shows the content the remote config holds for
 * that id, with the content it includes from another dynamic content map (one that no map holds left out), its links and
 * its pictures; its buttons navigate and set the content's state.
 */
@RunWith(RobolectricTestRunner::class)
class DynamicContentScreenTest {

    @After
    fun stopThisKoin() {
        stopKoin()
    }

    /**
     * Advances the main looper's clock by ms, 500 by default, running every task that falls due.
     */
    private fun idle(ms: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The values as Firebase activates a fetched remote config: into its activated configs. */
    private fun activateRemoteConfig(values: Map<String, String>) {
        val config = FirebaseRemoteConfig.getInstance()
        // The private activatedConfigsCache field is read by reflection, and a container holding
        // exactly these values is put into it; this replaces what any earlier test stored.
        val activated = FirebaseRemoteConfig::class.java.getDeclaredField("activatedConfigsCache")
            .apply { isAccessible = true }.get(config) as ConfigCacheClient
        // Firebase writes on its own thread, and keeps its instance from one test to the next
        val put = activated.put(ConfigContainer.newBuilder().replaceConfigsWith(values).build())
        // Busy-waits on the returned Task in 10 ms steps, so the screen cannot read the config
        // before the write lands; the assertion fails the test if the write failed.
        while (!put.isComplete) Thread.sleep(10)
        assertTrue(put.isSuccessful)
    }

    /**
     * Lists a view and all its descendants depth first, parent before children, so views come out
     * in the content's order; a view that is not a group contributes only itself.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /** The screen that the link for [id] opens, once it shows its content's texts. */
    private fun openScreen(id: String): Activity {
        val app = RuntimeEnvironment.getApplication()
        // DeepLinkActivity only forwards the link by starting another activity, so it is set up
        // and its recorded starts are searched.
        Robolectric.buildActivity(
            DeepLinkActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("vpnsuper:///dynamic_content/$id")),
        ).setup()
        var opened: Intent? = null
        vpnengines.loopUntil {
            // Starts are drained until one targets DynamicContentActivity; any others started on
            // the way are discarded.
            opened = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == DynamicContentActivity::class.java.name }
            opened != null
        }
        val screen = Robolectric.buildActivity(DynamicContentActivity::class.java, opened).setup().get()
        // the remote config's values come from Firebase's own thread
        val deadline = System.currentTimeMillis() + 20_000
        // Polls for up to 20 s, idling the looper 500 ms at a time and sleeping 20 ms between
        // rounds, until any TextView is in the tree. On timeout the screen is returned as it is,
        // and the caller's assertions fail.
        while (System.currentTimeMillis() < deadline) {
            idle()
            if (views(screen.window.decorView).any { it is TextView }) break
            Thread.sleep(20)
        }
        return screen
    }

    @Test
    fun theLinkOpensTheScreenWithTheContentOfItsId() {
        activateRemoteConfig(
            mapOf(
                "dynamic_content_subscription_banners" to """{
                    "summer": {"Box": {"children": [
                        {"Text": {"text": "Summer offer"}},
                        {"Text": {"text": {"%s days free": ["7"]}}},
                        {"Text": {"text": {"UriSafe": "a b/c"}}},
                        {"Include": "terms"},
                        {"Include": "gone"},
                        {"Image": {"painter": {"SvgPainter": "<svg xmlns='http://www.w3.org/2000/svg' width='8' height='8'><rect width='8' height='8' fill='#f80'/></svg>"}, "contentDescription": "Sun"}}
                    ]}}
                }""",
                "dynamic_content_subscription_banners_shared" to """{"terms": {"Text": {"text": {"HtmlText": "<a href='vpnsuper:///terms'>Terms</a> apply"}}}}""",
            ),
        )
        val screen = openScreen("summer")
        val shown = views(screen.window.decorView).filterIsInstance<TextView>().map { it.text.toString() }

        // The texts come in child order. %s is filled with 7, and UriSafe percent-encodes the
        // space and the slash. The terms include comes from the shared map, while the include of
        // gone, held by neither map, adds nothing.
        assertEquals(listOf("Summer offer", "7 days free", "a%20b%2Fc", "Terms apply"), shown)
        val terms = views(screen.window.decorView).filterIsInstance<TextView>().single { it.text.toString() == "Terms apply" }
        // The HTML anchor becomes a single URLSpan over the visible text, and the span keeps the
        // href.
        assertEquals("vpnsuper:///terms", (terms.text as Spanned).getSpans(0, terms.text.length, URLSpan::class.java).single().url)
        val image = views(screen.window.decorView).filterIsInstance<ImageView>().single()
        // The SvgPainter's markup is drawn as a PictureDrawable rather than a bitmap.
        assertTrue(image.drawable is PictureDrawable)
        assertEquals("Sun", image.contentDescription)
    }

    @Test
    fun theScreenLaysOutAndPaintsItsElementsAsTheirModifiersAndStylesSay() {
        activateRemoteConfig(
            mapOf(
                "dynamic_content_subscription_banners" to """{
                    "card": {"Box": {
                        "modifier": [
                            {"Size": {"width": "200.dp", "height": "120.dp"}},
                            {"Padding": {"horizontal": "16.dp", "vertical": "8.px"}},
                            {"windowInsetsPadding": {"union": ["statusBars", "ime"]}},
                            {"Background": {"color": "#FF0000", "shape": {"RoundedCornerShape": {"topStart": "12.dp", "topEnd": "25%", "bottomEnd": "0", "bottomStart": "0"}}}},
                            {"Border": {"width": "2.dp", "color": "#000000"}},
                            {"Alpha": 0.5}
                        ],
                        "children": [{"Text": {"text": "Offer", "modifier": ["fillParentMaxWidth", {"Shadow": {"elevation": "4.dp"}}, {"Tooltip": "Ends Sunday"}, "HorizontalScroll"],
                            "style": {"textColor": "#0000FF", "textDecoration": "Underline"}}},
                            {"Image": {"painter": {"ShapePainter": {"color": "#00FF00", "shape": {"RoundedCornerShape": "100%"}}}, "contentDescription": "Dot",
                                "modifier": {"Size": {"width": "10.dp", "height": "10.dp"}}}}]
                    }}
                }""",
            ),
        )
        val screen = openScreen("card")
        // Text is the only TextView here; Image draws a shape and adds no text.
        val text = views(screen.window.decorView).filterIsInstance<TextView>().single()
        // the text scrolls sideways inside the card
        val scroll = text.parent as HorizontalScrollView
        val card = scroll.parent as View
        // Every dp value below is converted with this density and rounded, so at density 2 the
        // 200.dp by 120.dp card is 400 by 240 px.
        val density = screen.resources.displayMetrics.density

        assertEquals((200 * density).roundToInt() to (120 * density).roundToInt(), card.layoutParams.width to card.layoutParams.height)
        // the window's insets add to the padding: the status bar's at the top, the keyboard's at the bottom
        val insets = WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.statusBars(), Insets.of(0, 24, 0, 0))
            .setInsets(WindowInsetsCompat.Type.ime(), Insets.of(0, 0, 0, 100))
            .build()
        // Insets are dispatched straight to the card, which is where the windowInsetsPadding
        // modifier applies them.
        ViewCompat.dispatchApplyWindowInsets(card, insets)
        // Horizontal padding is 16.dp converted to pixels, while 8.px stays 8 px. The insets then
        // add 24 at the top and 100 at the bottom, giving 32 and 108.
        assertEquals(listOf((16 * density).roundToInt(), 8 + 24, (16 * density).roundToInt(), 8 + 100), listOf(card.paddingStart, card.paddingTop, card.paddingEnd, card.paddingBottom))
        // the border's stroke over the background
        val layers = card.background as LayerDrawable
        // Exactly two layers, and index 0 is the filled background.
        assertEquals(2, layers.numberOfLayers)
        val background = layers.getDrawable(0) as GradientDrawable
        // The hex #FF0000 is read as opaque red.
        assertEquals(Color.RED, background.color!!.defaultColor)
        // a fixed corner, and one a quarter of the largest, half the card's height
        assertEquals(listOf(12 * density, 15 * density), listOf(background.cornerRadii!![0], background.cornerRadii!![2]))
        // Alpha 0.5 is set on the card view itself rather than on its drawable.
        assertEquals(0.5f, card.alpha)
        // The HorizontalScroll modifier wraps the text in a scroll view, and fillParentMaxWidth
        // ends up on that wrapper.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, scroll.layoutParams.width)
        // The Shadow's 4.dp becomes the text's elevation in pixels.
        assertEquals(4 * density, text.elevation)
        // a shadow clips to its shape, the card doesn't
        assertTrue(text.clipToOutline && !card.clipToOutline)
        assertEquals(Color.BLUE, text.currentTextColor)
        assertEquals("Ends Sunday", text.tooltipText.toString())
        // Underline is applied as a paint flag, not as a span.
        assertTrue(text.paintFlags and Paint.UNDERLINE_TEXT_FLAG != 0)
        // an image painted with a shape: a green dot
        val dot = views(screen.window.decorView).filterIsInstance<ImageView>().single().drawable as GradientDrawable
        // A 100% corner is the largest radius the shape allows, half of the 10.dp side, so it is
        // 5.dp.
        assertEquals(listOf(Color.GREEN, 5 * density), listOf(dot.color!!.defaultColor, dot.cornerRadii!![0]))
    }

    @Test
    fun aStyleWhoseVisualTransformationIsNullStillPaintsItsText() {
        activateRemoteConfig(
            mapOf(
                "dynamic_content_subscription_banners" to """{"plain": {"Text": {"text": "Plain", "style": {"textColor": "#0000FF", "visualTransformation": null}}}}""",
            ),
        )
        // A null visualTransformation must be tolerated: the text still appears, and the style's
        // colour still applies.
        val text = views(openScreen("plain").window.decorView).filterIsInstance<TextView>().single()

        assertEquals(Color.BLUE, text.currentTextColor)
    }

    @Test
    fun theSignUpFeatureEntryAndTheContentBothReachTheirReaders() {
        activateRemoteConfig(
            mapOf(
                "dynamic_content_subscription_banners" to """{"offer": {"Text": {"text": "Sign up"}}}""",
                "feature_ab_3098_native_email_signup" to """{"enabled": true, "country_list": ["*"]}""",
            ),
        )
        val screen = openScreen("offer")

        assertEquals(listOf("Sign up"), views(screen.window.decorView).filterIsInstance<TextView>().map { it.text.toString() })
        // FeatureCheck is invoked as a suspend function; with enabled true and the country list
        // "*", it must report true.
        assertTrue(runBlocking { GlobalContext.get().get<FeatureCheck>()() })
    }

    @Test
    fun aConstraintLayoutPlacesItsChildrenAsTheirLinksSay() {
        activateRemoteConfig(
            mapOf(
                "dynamic_content_subscription_banners" to """{
                    "panel": {"ConstraintLayout": {"modifier": {"Size": {"width": "300.dp", "height": "200.dp"}}, "children": [
                        {"Text": {"text": "Title", "modifier": {"constrainAs(title)": [{"top.linkTo(parent.top)": {"margin": "16.dp"}}, "start.linkTo(parent.start)"]}}},
                        {"Text": {"text": "Body", "modifier": {"constrainAs(body)": {"width": "FillToConstraints", "links": [
                            {"top.linkTo(title.bottom)": {"margin": "8.dp"}},
                            {"linkTo": {"start": "parent.start", "end": "parent.end", "startMargin": "10.dp", "endMargin": "20.dp"}}
                        ]}}}},
                        {"createBottomBarrier(texts)": ["title", "body"]},
                        {"Text": {"text": "Footer", "modifier": {"constrainAs(footer)": ["top.linkTo(texts.bottom)"]}}}
                    ]}}
                }""",
            ),
        )
        val screen = openScreen("panel")
        // One more looper pass, so the constraint layout has measured and placed its children
        // before their positions are read.
        idle()
        val texts = views(screen.window.decorView).filterIsInstance<TextView>()
        val title = texts.single { it.text.toString() == "Title" }
        val body = texts.single { it.text.toString() == "Body" }
        val density = screen.resources.displayMetrics.density

        // Both texts must be direct children of the same platform ConstraintLayout, so the links
        // apply between siblings.
        assertTrue(title.parent is androidx.constraintlayout.widget.ConstraintLayout && body.parent === title.parent)
        // The title sits 16.dp below the parent's top and flush with its start edge.
        assertEquals((16 * density).roundToInt(), title.top)
        assertEquals(0, title.left)
        // below the title, and as wide as the layout between its margins
        assertEquals(title.bottom + (8 * density).roundToInt(), body.top)
        // FillToConstraints spans the 300.dp width minus the margins: the left edge is at 10.dp
        // and the right at 300 - 20 = 280.dp, so 20 and 560 px at density 2.
        assertEquals((10 * density).roundToInt() to (280 * density).roundToInt(), body.left to body.right)
        // below both, past the barrier after them
        assertEquals(maxOf(title.bottom, body.bottom), texts.single { it.text.toString() == "Footer" }.top)
    }

    @Test
    fun aScrollingChildOfAConstraintLayoutKeepsTheLinksToIt() {
        activateRemoteConfig(
            mapOf(
                "dynamic_content_subscription_banners" to """{
                    "terms": {"ConstraintLayout": {"modifier": {"Size": {"width": "300.dp", "height": "200.dp"}}, "children": [
                        {"Text": {"text": "Terms", "modifier": [{"constrainAs(terms)": [{"top.linkTo(parent.top)": {"margin": "16.dp"}}]}, "VerticalScroll"]}},
                        {"Text": {"text": "Footer", "modifier": {"constrainAs(footer)": ["top.linkTo(terms.bottom)"]}}}
                    ]}}
                }""",
            ),
        )
        val screen = openScreen("terms")
        idle()
        val texts = views(screen.window.decorView).filterIsInstance<TextView>()
        // The VerticalScroll modifier wraps the text in a scroll view, and the test expects the
        // footer to be placed against that wrapper.
        val scroll = texts.single { it.text.toString() == "Terms" }.parent as View

        // the footer below the scroll view that holds the terms
        assertEquals(scroll.bottom, texts.single { it.text.toString() == "Footer" }.top)
    }

    @Test
    fun aConditionalColourOrTextTakesTheOptionWhoseConditionHolds() {
        // the user's country, as the SIM gives it
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager::class.java)).setSimCountryIso("de")
        activateRemoteConfig(
            mapOf(
                "dynamic_content_subscription_banners" to """{
                    "local": {"Box": {"children": [
                        {"Text": {"text": [{"Country(US)": "Price"}, {"Country(DE)": "Preis"}], "style": {"textColor": [{"Country(US)": "#FF0000"}, {"Country(DE)": "#0000FF"}, {"true": "#000000"}]}}},
                        {"Text": {"text": "Terms", "style": {"textColor": {"ConditionalValue": [{"Country(US)": "#FF0000"}, {"not Country(US)": "#00FF00"}]}}}},
                        {"Image": {"painter": {"ShapePainter": {"color": [{"Country(FR)": "#FF0000"}, {"true": "#FFFF00"}], "shape": "RectangleShape"}}, "contentDescription": "Flag"}}
                    ]}}
                }""",
            ),
        )
        val screen = openScreen("local")
        idle()
        // Each option list is tried in order and the first option whose condition holds is taken.
        // With country de this gives Preis in blue, and "not Country(US)" gives the Terms text
        // green. No Country(FR) holds, so the flag falls to the true option, yellow.
        vpnengines.loopUntil { views(screen.window.decorView).filterIsInstance<TextView>().map { it.text.toString() } == listOf("Preis", "Terms") }
        val texts = views(screen.window.decorView).filterIsInstance<TextView>()

        assertEquals(listOf("Preis", "Terms"), texts.map { it.text.toString() })
        assertEquals(Color.BLUE, texts.single { it.text.toString() == "Preis" }.currentTextColor)
        assertEquals(Color.GREEN, texts.single { it.text.toString() == "Terms" }.currentTextColor)
        val flag = views(screen.window.decorView).filterIsInstance<ImageView>().single().drawable as GradientDrawable
        assertEquals(Color.YELLOW, flag.color!!.defaultColor)
    }

    @Test
    fun aButtonThatNavigatesToALinkOpensIt() {
        activateRemoteConfig(
            mapOf(
                "dynamic_content_subscription_banners" to """{"links": {"Box": {"children": [
                    {"Text": {"text": "Privacy", "modifier": {"Clickable": {"onClick": {"OnNavigateToDeeplink": "vpnsuper:///privacy_policy"}}}}}
                ]}}}""",
            ),
        )
        val screen = openScreen("links")
        // Clicking the Privacy text runs its OnNavigateToDeeplink action, which goes through the
        // app's own link routing.
        views(screen.window.decorView).filterIsInstance<TextView>().single { it.text.toString() == "Privacy" }.performClick()

        val app = RuntimeEnvironment.getApplication()
        val deadline = System.currentTimeMillis() + 20_000
        var opened: Intent? = null
        // Polls for up to 20 s, draining recorded starts until one targets
        // PrivacyPolicyInAppActivity.
        while (opened == null && System.currentTimeMillis() < deadline) {
            idle()
            opened = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == PrivacyPolicyInAppActivity::class.java.name }
        }
        // the in-app page of the link
        assertEquals("https://www.app-site.example/privacy-notice", opened?.getStringExtra("URL"))
    }

    @Test
    fun aButtonThatSetsAStateValueChangesTheTextThatReadsIt() {
        activateRemoteConfig(
            mapOf(
                "dynamic_content_subscription_banners" to """{"plan": {"Box": {"children": [
                    {"Text": {"text": "Pick yearly", "modifier": {"Clickable": {"onClick": {"OnUpdateTextState(plan)": "Yearly chosen"}}}}},
                    {"Text": {"text": "@state/plan"}}
                ]}}}""",
            ),
        )
        val screen = openScreen("plan")
        val texts = { views(screen.window.decorView).filterIsInstance<TextView>().map { it.text.toString() } }
        // Before any click, @state/plan reads a state that was never set, and its text shows an
        // empty string.
        assertEquals(listOf("Pick yearly", ""), texts())

        views(screen.window.decorView).filterIsInstance<TextView>().single { it.text.toString() == "Pick yearly" }.performClick()
        val deadline = System.currentTimeMillis() + 20_000
        // Polls for up to 20 s until the state update reaches the text that reads it.
        while ("Yearly chosen" !in texts() && System.currentTimeMillis() < deadline) idle()
        assertEquals(listOf("Pick yearly", "Yearly chosen"), texts())
    }

    @Test
    fun aButtonThatColoursTheStatusBarColoursIt() {
        activateRemoteConfig(
            mapOf(
                "dynamic_content_subscription_banners" to """{"bars": {"Text": {"text": "Red", "modifier": {"Clickable": {"onClick": {"OnSetStatusBarColor": {"color": "#FF0000", "isDarkIcons": true}}}}}}}""",
            ),
        )
        val screen = openScreen("bars")
        // Bars holds one Text only, so single picks the clickable one.
        views(screen.window.decorView).filterIsInstance<TextView>().single().performClick()

        val deadline = System.currentTimeMillis() + 20_000
        // Polls for up to 20 s until the window's status bar colour turns red.
        while (screen.window.statusBarColor != Color.RED && System.currentTimeMillis() < deadline) idle()
        assertEquals(Color.RED, screen.window.statusBarColor)
    }

    @Test
    fun thePurchaseActionsAskTheStoreAndSendTheirErrorActionWhenItCannotBeReached() {
        // a button for the action, and a text that shows what it sent back
        fun button(name: String, action: String, products: String = "") = """{"Text": {"text": "$name", "modifier": {"Clickable": {"onClick": {"$action": {$products
            "onSuccess": {"OnUpdateTextState($name)": "$name done"}, "onError": {"OnUpdateTextState($name)": "$name failed"}}}}}}},
            {"Text": {"text": "@state/$name"}}"""
        // Each button() call gives a clickable text whose action's onSuccess and onError both
        // write a state named after the button, followed by a text that shows that state; only
        // details passes a products list.
        activateRemoteConfig(
            mapOf(
                "dynamic_content_subscription_banners" to """{"buy": {"Box": {"children": [
                    ${button("details", "OnLoadProductDetails", """"products": ["weekly"],""")}, ${button("purchases", "OnLoadPurchases")}, ${button("reload", "OnReloadPurchases")}
                ]}}}""",
            ),
        )
        val screen = openScreen("buy")
        val texts = { views(screen.window.decorView).filterIsInstance<TextView>().map { it.text.toString() } }
        // All three are clicked before any result is awaited, and the expected list is compared in
        // tree order, whatever order the failures arrive in.
        for (name in listOf("details", "purchases", "reload")) {
            views(screen.window.decorView).filterIsInstance<TextView>().single { it.text.toString() == name }.performClick()
        }
        // no store here: each load fails, and each action's onError sets its text
        val expected = listOf("details", "details failed", "purchases", "purchases failed", "reload", "reload failed")
        val deadline = System.currentTimeMillis() + 30_000
        // Polls for up to 30 s, longer than the other waits, until all three state texts read
        // failed.
        while (texts() != expected && System.currentTimeMillis() < deadline) idle()
        assertEquals(expected, texts())
    }
}
