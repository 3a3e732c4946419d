/*
 * Shows details for an IP address: text fields, a country flag, an embedded map page centred on
 * its coordinates, an optional native ad area and a button that opens the external maps app.
 * setupViews wires the views and loads a map page with no centre. onCreate starts observing the
 * router's result stream for ad events and the view model's state. Each state emission runs
 * renderState, which passes pending navigation requests to one of two routers, rebinds the IP
 * details and the map URL, and toggles the ad container. bindIpInfo writes the location field and
 * the map button reads it, so the button uses the coordinates of the last rendered state.
 */
package com.free.allconnect.location

import app.ads.InterstitialAdSlot
import app.advertising.AdScreenEvent
import com.free.vpn.R
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.asLiveData
import coil.Coil
import coil.request.ImageRequest
import com.quarato.base.navigation.android.fragment.NavHostFragment
import com.quarato.base.uikit.activity.BaseBindingActivity
import app.command4.FetchIpInfoCmd
import app.command4.PreloadStateCmd
import country.countryNameFormatter
import app.ui.binding3.WebPageBinding
import ip.entities.HasIpCoordinate
import ip.entities.IpInfo
import app.events5.Consumer
import app.events5.Msgs
import app.events5.dispatch
import app.ipinfo2.IpInfoViewState
import app.locale2.LanguageIndexer
import app.ads.banner2.BannerAdHandler
import app.ads.banner2.OnInterstitialAdStateReceivedMsg
import navigation.host.CongratulationView
import navigation.host.FragmentNavHost
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.router.RequestHolder
import app.router.Router
import app.callbacks5.visible
import utils.AppInfoProvider
import viewmodel.IpInfoViewModel
import java.util.Locale

class IpInfoActivity : BaseBindingActivity<WebPageBinding>(), CongratulationView {

    override fun getBindingInflater(): (LayoutInflater) -> WebPageBinding = WebPageBinding::inflate

    private val viewModel by viewModel<IpInfoViewModel>()
    /**
     * Read from the launching intent in setupViews; only ad events carrying this screen id are
     * forwarded to the view model.
     */
    private var adId: String? = null
    private lateinit var iconView: ImageView
    private lateinit var titleTextView: TextView
    private lateinit var latitudeTextView: TextView
    private lateinit var longitudeTextView: TextView
    private lateinit var firstLevelTextView: TextView
    private lateinit var secondLevelTextView: TextView
    private lateinit var textCountry: TextView
    private lateinit var textPostalCode: TextView
    private lateinit var fragmentWebView: WebView
    private lateinit var btnMap: View
    /**
     * Latitude and longitude joined as "lat,lon" by each bindIpInfo call, and null until the first
     * state is bound.
     */
    private var location: String? = null

    private lateinit var fragment: NavHostFragment

    /**
     * Built with a FragmentNavHost wrapping this activity; it serves as the CongratulationView
     * router and handles state-driven navigate events.
     */
    private val activityRouter: Router by inject {
        parametersOf(FragmentNavHost(this))
    }

    override fun setupViews() {

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        toolbar.title = ""
        toolbar.setNavigationOnClickListener(::onBackClicked)

        adId = intent.getStringExtra("key_extra_interstitial_ad_id")

        iconView = findViewById(R.id.image_flag)
        titleTextView = findViewById(R.id.text_ip)
        latitudeTextView = findViewById(R.id.text_latitude)
        longitudeTextView = findViewById(R.id.text_longitude)
        firstLevelTextView = findViewById(R.id.text_city)
        secondLevelTextView = findViewById(R.id.text_region)
        textCountry = findViewById(R.id.text_country)
        textPostalCode = findViewById(R.id.text_postal_code)

        // The native ad container hosts a NavHostFragment whose own router handles bannerNavigate
        // requests, separate from activityRouter.
        fragment = supportFragmentManager.findFragmentById(R.id.native_ad_container) as NavHostFragment

        btnMap = findViewById(R.id.btn_map)
        btnMap.setOnClickListener(::onMapButtonClicked)

        // openInGoogleMaps targets this package explicitly, so the button is hidden when the
        // package is not installed.
        if (!AppInfoProvider.isPackageInstalled("com.google.android.apps.maps")) {
            btnMap.visibility = View.GONE
        }

        fragmentWebView = findViewById(R.id.web_view)
        fragmentWebView.settings.allowContentAccess = false
        fragmentWebView.settings.javaScriptEnabled = true
        // Returns the base result, so link navigation is left to WebViewClient's default and stays
        // inside this WebView.
        fragmentWebView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean =
                super.shouldOverrideUrlLoading(view, request)
        }

        fragmentWebView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)

            }
        }

        // A page with no centre; bindIpInfo replaces it with a centred one when state arrives.
        val googleMapsUrl = "https://www.google.com/maps/@?api=1&map_action=map"

        fragmentWebView.loadUrl(googleMapsUrl)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_ip_info, menu)
        return true
    }

    /**
     * Only the refresh item starts work, a new IP fetch; every item is reported as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_refresh) {
            viewModel.dispatch(Msgs.fromMsg(FetchIpInfoCmd))
        }
        return true
    }

    private fun onMapButtonClicked(view: View) {
        openInGoogleMaps()
    }

    /**
     * The toolbar arrow does not call finish here; it only dispatches PreloadStateCmd to the view
     * model.
     */
    private fun onBackClicked(view: View) {
        viewModel.dispatch(Msgs.fromMsg(PreloadStateCmd))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subscribes to InterstitialAdSlot results under an empty key; LiveData delivers each
        // emission to observeRouter only while this activity is at least started.
        val routerDataResponse = activityRouter.getResult(InterstitialAdSlot::class, "")
        routerDataResponse.asLiveData().observe(this, ::observeRouter)
        // Each state emission rebinds the whole screen through renderState.
        viewModel.store.state.asLiveData().observe(this, ::renderState)
        // Runs on every onCreate, including after the activity is recreated.
        viewModel.dispatch(BannerAdHandler.instance)
    }

    override val router: Router get() = activityRouter

    private fun routeToTarget(request: RequestHolder) {
        activityRouter.navigate(request)
    }

    private fun observeRouter(response: Any?) {
        // Only the raw Consumer type is checked at runtime; the AdScreenEvent element type is
        // assumed. The consume key is this class's canonical name.
        @Suppress("UNCHECKED_CAST")
        (response as Consumer<AdScreenEvent>).consume(IpInfoActivity::class.java.canonicalName) {
            onAdEvent(it)
        }
    }

    private fun onAdEvent(event: AdScreenEvent) {
        if (event.adScreenId == adId) {
            viewModel.dispatch(OnInterstitialAdStateReceivedMsg(event))
        }
    }

    private fun renderState(state: IpInfoViewState) {

        // navigate requests go to activityRouter and bannerNavigate requests go to the ad
        // fragment's router, both consumed with Unit as the key.
        state.events.navigate.consume(Unit) { routeToTarget(it as RequestHolder) }
        state.events.bannerNavigate.consume(Unit) { navigateRouter(it as RequestHolder) }

        bindIpInfo(state.ipInfo)
        // Despite its name, setFlagVisible toggles the native ad container, not the flag image.
        setFlagVisible(state.showNativeBannerAd)
    }

    private fun setFlagVisible(isVisible: Boolean) {
        findViewById<View>(R.id.native_ad_container).visible(isVisible)
    }

    private fun navigateRouter(request: RequestHolder) {
        fragment.router.navigate(request)
    }

    private fun bindIpInfo(ipInfo: IpInfo) {

        // A coordinate that is not HasIpCoordinate, or a null lat or lon, falls back to "0.0". For
        // example, lat 52.5 with no lon gives center "52.5,0.0", and hasValidCoordinates then
        // hides the coordinate row.
        val coordinate = ipInfo.coordinate as? HasIpCoordinate
        val lat = coordinate?.lat?.toString() ?: "0.0"
        val lon = coordinate?.lon?.toString() ?: "0.0"
        val center = "$lat,$lon"
        this.location = center

        // For example, center "52.5,13.4" loads ...&center=52.5,13.4&zoom=12. The page reloads on
        // every state emission, even when the coordinates have not changed.
        val url = String.format(Locale.ENGLISH, URL_BASE, center)
        fragmentWebView.loadUrl(url)

        // The flag source comes from lookupIndex on the country code. Only exceptions thrown while
        // building or enqueuing the request reach the placeholder fallback; Coil's enqueue loads
        // asynchronously, so later load failures do not enter this catch.
        val indexer = LanguageIndexer(this)
        try {
            Coil.imageLoader(this).enqueue(
                ImageRequest.Builder(this)
                    .data(indexer.lookupIndex(ipInfo.countryCode))
                    .target(iconView)
                    .build()
            )
        } catch (e: Exception) {
            e.printStackTrace()
            iconView.setImageResource(LanguageIndexer.placeholder())
        }
        bindDetails(ipInfo, lat, lon)
    }

    private fun bindDetails(ipInfo: IpInfo, latitude: String, longitude: String) {

        // Each detail row is shown only when its value is present; visibility and texts are reset
        // on every render.
        findViewById<View>(R.id.layout_coordinates).visible(hasValidCoordinates(latitude, longitude))
        findViewById<View>(R.id.layout_city).visible(ipInfo.city.isNotBlank())
        findViewById<View>(R.id.layout_region).visible(ipInfo.region.isNotBlank())
        findViewById<View>(R.id.layout_country).visible(ipInfo.countryCode.isNotBlank())
        findViewById<View>(R.id.layout_postal_code).visible(ipInfo.postalCode.isNotBlank())

        titleTextView.text = ipInfo.ip
        latitudeTextView.text = latitude
        longitudeTextView.text = longitude
        firstLevelTextView.text = ipInfo.city
        secondLevelTextView.text = ipInfo.region
        // The country name is formatted in English, whatever the device locale.
        textCountry.text = countryNameFormatter(ipInfo.countryCode, Locale.ENGLISH)
        textPostalCode.text = ipInfo.postalCode
    }

    /**
     * Either value equal to the "0.0" fallback counts as missing, so a real latitude of exactly
     * 0.0 also hides the row.
     */
    private fun hasValidCoordinates(latitude: String, longitude: String): Boolean =
        latitude != "0.0" && longitude != "0.0"

    /**
     * Null or whitespace-only strings give false, e.g. "  " → trim → "" → false.
     */
    private fun String?.isNotBlank(): Boolean =
        this?.trim()?.isNotEmpty() == true

    private fun openInGoogleMaps() {

        // Same link shape as URL_BASE, filled with the last bound location.
        val gmmIntentUri =
            Uri.parse(
                String.format(
                    Locale.ENGLISH,
                    "https://www.google.com/maps/@?api=1&map_action=map&center=%s&zoom=12",
                    location
                )
            )

        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        //Make the Intent explicit by setting the Google Maps package

        mapIntent.setPackage("com.google.android.apps.maps")
        // The maps app starts only if it resolves the intent; otherwise the tap does nothing.
        if (mapIntent.resolveActivity(packageManager) != null) {
            startActivity(mapIntent)
        }
    }

    companion object {
        /**
         * %s takes "lat,lon", and the zoom is fixed at 12.
         */
        private const val URL_BASE =
            "https://www.google.com/maps/@?api=1&map_action=map&center=%s&zoom=12"
    }
}
