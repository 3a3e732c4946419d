/*
 * Shows a full-screen native ad. On creation it reads the ad place from the launching intent,
 * hands it to the injected NativeAdViewModel, and collects that view model's state to render the
 * ad, route navigation and drive the extra banner host. User input flows back the other way: the
 * ad's close callback and the back button both dispatch FullScreenNativeClosedHandler instead of
 * finishing the activity here. In setupViews, state collection starts before OnScreenCreatedMsg
 * and the requests are dispatched. onStart and onStop dispatch a cached or retry request on each
 * visibility change.
 */
package com.free.ads.mix

import app.ads.AdSlot as AdPlace
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import com.free.ads.databinding.AdFullNativeContainerLayoutBinding
import com.free.vpn.R
import com.quarato.base.navigation.android.fragment.NavHostFragment
import com.google.android.gms.ads.nativead.NativeAd
import com.quarato.base.uikit.activity.BaseBindingActivity
import ads4.NativeAdViewState
import ads.nativeview.AdTheme
import app.events5.currentState
import app.events5.dispatch
import app.factory.FullScreenNativeClosedHandler
import app.factory.FullScreenNativeInflatedHandler
import app.factory.FullScreenNativeViewsInitializedHandler
import app.factory.OnScreenCreatedMsg
import app.factory.RequestFactory
import app.router.RequestHolder
import kotlin.random.Random
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import logging.LogContext
import logging.LogLevel
import logging.LogMessage
import logging.Logger
import logging.TagFormatter
import logging.tagOf
import app.router.Router
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import presentation.NativeAdViewModel
import ads.nativeview.NativeAdRenderer
import resources.Backgrounds
import resources.WindowAnimations
import navigation.host.CongratulationView as PrivacyPolicyView
import navigation.host.FragmentNavHost as RouterConfig

class AdMobNativeFullScreenAdActivity : BaseBindingActivity<AdFullNativeContainerLayoutBinding>() ,
    PrivacyPolicyView {

    companion object {
        private fun AdMobNativeFullScreenAdActivity.parseAdPlace(): AdPlace {
            // Pairs the two extras and keeps the pair only when neither is null, so ids is null if
            // either extra is missing and the next line throws IllegalArgumentException.
            val ids =
                (intent.getStringExtra("adPlaceId") to intent.getStringExtra("adScreenId"))
                    .takeIf { (placeId, screenId) -> placeId != null && screenId != null }
            requireNotNull(ids) { "Ad place id is not specified" }
            // Resolves the place from the adScreenId extra alone; the outer requireNotNull throws
            // if fromName returns null, while the inner one cannot fail after the check above.
            return requireNotNull(AdPlace.fromName(requireNotNull(ids.second)))
        }

        /**
         * Mutates and returns the caller's intent; the extra keys must match the ones parseAdPlace
         * reads. FLAG_ACTIVITY_NEW_TASK lets the intent be started from a non-activity context.
         */
        fun buildIntent(
            adPlace: AdPlace,
            intent: Intent,
        ): Intent {
            intent.putExtra("adPlaceId", adPlace.placementName)
            intent.putExtra("adScreenId", adPlace.adUnitId)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }
    }

    override fun getBindingInflater(): (LayoutInflater) -> AdFullNativeContainerLayoutBinding =
        AdFullNativeContainerLayoutBinding::inflate

    /**
     * Koin's inject is lazy, so the view model is resolved on first use in setupViews.
     */
    private val viewModel: NativeAdViewModel by inject<NativeAdViewModel>()

    /**
     * Built with a RouterConfig bound to this activity and resolved lazily, on the first
     * navigation event.
     */
    override val router by inject<Router> { parametersOf(RouterConfig(activity = this)) }

    // Writes a debug entry tagged after the source when debug logging is enabled.
    private fun logDebug(source: Any, message: (LogContext) -> LogMessage) {
        val level = LogLevel.DEBUG
        val tagFormatter = TagFormatter.Default
        // The message lambda runs only when DEBUG is enabled, so no log text is built otherwise.
        val logger = Logger.get().takeIf { it.isEnabled(level) }
        if (logger != null) {
            logger.log(level, tagFormatter(tagOf(source)), message(logger.context))
        }
    }

    private fun inflateNativeAd(nativeAd: NativeAd) {
        logDebug(this) { LogMessage.Text("inflating full screen native ad") }
        val adContainer = getBinding().adContainer
        // closeCallback is wired to onAdClicked, so the renderer's close action goes through the
        // view model.
        NativeAdRenderer.renderWithListener(
            unifiedNativeAd = nativeAd,
            adStyle = 1,
            adTheme = AdTheme.Light,
            viewGroup = adContainer,
            closeCallback = ::onAdClicked,
        )

        // Once the container has been attached, the ad is destroyed when it gets detached again.
        if (adContainer.isAttachedToWindow) {
            if (!adContainer.isAttachedToWindow) {
                logDebug(adContainer) { LogMessage.Text("View detached. Destroying native ad $nativeAd") }
                runCatching { adContainer.removeAllViews() }
                runCatching { nativeAd.destroy() }
            } else {
                // The listener removes itself before cleanup, so it runs at most once, and
                // separate runCatching calls keep a failure in removeAllViews from skipping
                // destroy.
                adContainer.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) = Unit

                    override fun onViewDetachedFromWindow(v: View) {
                        adContainer.removeOnAttachStateChangeListener(this)
                        logDebug(adContainer) { LogMessage.Text("View detached. Destroying native ad $nativeAd") }
                        runCatching { adContainer.removeAllViews() }
                        runCatching { nativeAd.destroy() }
                    }
                })
            }
        } else {
            // Not yet attached: wait for the first attach, then register the detach listener, so
            // the ad is released only after it has been in a window.
            adContainer.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    // Removed on first call so that a later re-attach does not stack more
                    // listeners.
                    adContainer.removeOnAttachStateChangeListener(this)
                    if (!adContainer.isAttachedToWindow) {
                        logDebug(adContainer) { LogMessage.Text("View detached. Destroying native ad $nativeAd") }
                        runCatching { adContainer.removeAllViews() }
                        runCatching { nativeAd.destroy() }
                    } else {
                        adContainer.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                            override fun onViewAttachedToWindow(v: View) = Unit

                            override fun onViewDetachedFromWindow(v: View) {
                                adContainer.removeOnAttachStateChangeListener(this)
                                logDebug(adContainer) { LogMessage.Text("View detached. Destroying native ad $nativeAd") }
                                runCatching { adContainer.removeAllViews() }
                                runCatching { nativeAd.destroy() }
                            }
                        })
                    }
                }

                override fun onViewDetachedFromWindow(v: View) = Unit
            })
        }
        // Dispatched after the destroy hook is in place, whichever branch ran.
        viewModel.dispatch(FullScreenNativeInflatedHandler)
    }

    /**
     * The view argument is ignored; any close from the rendered ad becomes the same dispatch as a
     * back press.
     */
    private fun onAdClicked(view: View) {
        viewModel.dispatch(FullScreenNativeClosedHandler)
    }

    private fun observeState() {
        // Collection is bound to lifecycleScope, so it is cancelled when the activity is
        // destroyed.
        viewModel.currentState().onEach(::renderState).launchIn(lifecycleScope)
    }

    private fun registerBackHandler() {
        onBackPressedDispatcher.addCallback(
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    viewModel.dispatch(FullScreenNativeClosedHandler)
                }
            },
        )
    }

    private fun renderState(state: NativeAdViewState) {
        // The three events are checked in this order on each state; each `as` cast throws
        // ClassCastException if a payload has another type.
        state.showNativeAd.consume { nativeAd -> inflateNativeAd(nativeAd as NativeAd) }
        state.navigationEvent.consume { direction -> router.navigate(direction as RequestHolder) }
        // The banner navigates through the NavHostFragment in extra_banner_container, not this
        // activity's router; the cast fails if no such fragment is found.
        state.extraBannerNavigate.consume { banner ->
            (supportFragmentManager.findFragmentById(R.id.extra_banner_container) as NavHostFragment).router.navigate(banner as RequestHolder)
        }
    }

    private fun applyBackground(view: View) {
        // Picks one of ten backgrounds uniformly at random on each setup.
        view.setBackgroundResource(
            listOf(
                Backgrounds.bg0,
                Backgrounds.bg1,
                Backgrounds.bg2,
                Backgrounds.bg3,
                Backgrounds.bg4,
                Backgrounds.bg5,
                Backgrounds.bg6,
                Backgrounds.bg7,
                Backgrounds.bg8,
                Backgrounds.bg9,
            ).random(),
        )
    }

    private fun applyWindowAnimation() {
        val params = window.attributes
        params.windowAnimations =
            when (Random.nextInt(10) % 5) {
                0 -> WindowAnimations.Anim0
                1 -> WindowAnimations.Anim1
                2 -> WindowAnimations.Anim2
                3 -> WindowAnimations.Anim3
                else -> WindowAnimations.Anim4
            }
        // Reassigning the attributes is what applies the change to the window; mutating params
        // alone does not.
        window.attributes = params
    }

    override fun setupViews() {
        logDebug(this) { LogMessage.Text("initializing views") }

        applyWindowAnimation()
        observeState()
        // parseAdPlace can throw here, so a launch without both extras fails before the back
        // handler and background are set.
        viewModel.dispatch(OnScreenCreatedMsg(parseAdPlace()))
        registerBackHandler()
        applyBackground(getBinding().background)
        // Sent once the views are ready, then the default request follows.
        viewModel.dispatch(FullScreenNativeViewsInitializedHandler)
        viewModel.dispatch(RequestFactory.defaultRequest())
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including returns from the background, so each time the screen
        // becomes visible a cached request is dispatched.
        viewModel.dispatch(RequestFactory.cachedRequest())
    }

    override fun onStop() {
        super.onStop()
        // Each stop dispatches a retry request, paired with the cached request sent in onStart.
        viewModel.dispatch(RequestFactory.retryRequest())
    }
}
