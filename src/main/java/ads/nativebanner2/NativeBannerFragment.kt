/*
 * Shows one native ad banner for an ad placement passed in the fragment arguments, driven by a
 * view model that receives lifecycle and screen messages. onCreate subscribes to router results,
 * onStart and onStop report visibility, and onViewCreated starts collecting view state before
 * dispatching OnScreenCreatedMsg with the parsed placement. renderState acts on events consumed
 * from each state: it renders the ad into the container or navigates through the router. Each
 * rendered ad is tied to the container's window attachment and is destroyed when the container
 * detaches.
 */
package ads.nativebanner2

import android.os.Bundle
import android.view.View
import android.view.View.OnAttachStateChangeListener
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.ads.BannerAdScreen
import app.ads.ConsentSource
import app.action.DefaultReducer
import app.action.OnScreenCreatedMsg
import app.action.ScreenVisibilityMsg
import app.defaults2.DefaultProvider
import app.events5.currentState
import app.events5.dispatch
import app.router.RequestHolder
import app.router.Router
import ads.nativeview.AdTheme
import ads.nativeview.NativeAdDisplay
import androidx.core.os.bundleOf
import com.free.vpn.R
import com.free.ads.databinding.AdFragmentMiddleNativeAdBinding
import com.google.android.gms.ads.nativead.NativeAd
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import lifecycle.binding.FragmentHelper as RouterLookup
import logging.logd
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlinx.coroutines.launch
import viewbinding.viewBinding
import presentation.NativeBannerViewModel
import ui.banner.NativeBannerViewState

class NativeBannerFragment : Fragment(R.layout.ad_fragment_middle_native_ad) {

    companion object {

        private const val KEY_AD_PLACE_ID = "key_ad_place_id"

        /**
         * Writes the placement id under KEY_AD_PLACE_ID. parsePlace reads it back in
         * onViewCreated, so this must run before the fragment's view is created.
         */
        fun ConsentSource.putToFragmentArgs(fragment: Fragment) {
            fragment.arguments = bundleOf(KEY_AD_PLACE_ID to getPlaceId())
        }

        /**
         * Throws if there are no arguments, if the key is absent, or if fromName returns null. The
         * cast also throws if fromName returns a screen that is not a BannerAdWithType.
         */
        private fun NativeBannerFragment.parsePlace(): BannerAdScreen.BannerAdWithType =
            requireNotNull(
                requireArguments().getString(KEY_AD_PLACE_ID)
                    ?.let { BannerAdScreen.fromName(it) as BannerAdScreen.BannerAdWithType? }
            )
    }

    private val viewBinding by viewBinding(AdFragmentMiddleNativeAdBinding::bind)
    private val viewModel: NativeBannerViewModel by viewModel()
    /**
     * Looked up again on every access instead of being cached.
     */
    private val router: Router get() = RouterLookup.routerOf(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs on the fragment's lifecycleScope rather than the view's, so this subscription
        // survives view recreation.
        observeNavigation()
    }

    override fun onStart() {
        super.onStart()

        viewModel.dispatch(ScreenVisibilityMsg.started())
    }

    override fun onStop() {
        super.onStop()

        viewModel.dispatch(ScreenVisibilityMsg.stopped())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The collector is registered before OnScreenCreatedMsg is dispatched below.
        collectViewState()

        viewBinding.adContainer.setCardBackgroundColor(ContextCompat.getColor(requireContext(), R.color.native_ad_background))

        val place = parsePlace()
        viewModel.dispatch(OnScreenCreatedMsg(screen = place))
    }


    private fun collectViewState() {
        // flowWithLifecycle collects only while the view lifecycle is at least STARTED. launchIn
        // on the view scope cancels collection when the view is destroyed.
        viewModel.currentState().flowWithLifecycle(viewLifecycleOwner.lifecycle).onEach(::renderState).launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun observeNavigation() {
        router.getResult(DefaultProvider::class).onEach { viewModel.dispatch(DefaultReducer) }.launchIn(this.lifecycleScope)
    }
    
    private fun renderState(state: NativeBannerViewState) {
        state.events.run {
            // requireNotNull throws if showNativeAd arrives while state.screen is still null. The
            // payload is cast to NativeAd.
            showNativeAd.consume { renderNativeAd(requireNotNull(state.screen), it as NativeAd) }

            navigate.consume(Unit) { router.navigate(it as RequestHolder) }
        }
    }

    /**
     * Returns the launched Job, which renderState discards.
     */
    private fun renderNativeAd(place: BannerAdScreen.BannerAdWithType, ad: NativeAd): Job {
        return viewLifecycleOwner.lifecycleScope.launch {
            viewBinding.adContainer.apply {
                // Clears any earlier ad view so that repeated showNativeAd events do not stack ads
                // in the container.
                removeAllViews()
                // adStyle comes from AdTypeCodes: 11 for BigCtaVariant and 12 for SmallVariant.
                NativeAdDisplay.displayNativeAd(
                    unifiedNativeAd = ad,
                    viewGroup = this,
                    adPlaceId = place.placementName,
                    adStyle = AdTypeCodes.toAdTypeCode(place.adType),
                    adTheme = AdTheme.Light
                )

                // Once attached, destroy the ad as soon as the container leaves the window
                if (!isAttachedToWindow) {
                    // When the container is not yet in a window, this waits for the first attach
                    // and then removes itself. If the container is attached at that point, it
                    // installs the detach listener; otherwise it clears the container and destroys
                    // the ad immediately.
                    addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
                        override fun onViewAttachedToWindow(v: View) {
                            removeOnAttachStateChangeListener(this)
                            if (!isAttachedToWindow) {
                                this@apply.logd { "View detached. Destroying native banner $ad" }
                                this@apply.removeAllViews()
                                ad.destroy()
                            } else {
                                addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
                                    override fun onViewAttachedToWindow(v: View) {}
                                    override fun onViewDetachedFromWindow(v: View) {
                                        // Removing the listener first ensures this detach destroys
                                        // the ad only once.
                                        removeOnAttachStateChangeListener(this)
                                        this@apply.logd { "View detached. Destroying native banner $ad" }
                                        this@apply.removeAllViews()
                                        ad.destroy()
                                    }
                                })
                            }
                        }

                        override fun onViewDetachedFromWindow(v: View) {}
                    })
                } else {
                    // When the container is already attached, the detach listener is installed
                    // directly. It removes itself, clears the container and destroys the ad.
                    addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
                        override fun onViewAttachedToWindow(v: View) {}
                        override fun onViewDetachedFromWindow(v: View) {
                            removeOnAttachStateChangeListener(this)
                            this@apply.logd { "View detached. Destroying native banner $ad" }
                            this@apply.removeAllViews()
                            ad.destroy()
                        }
                    })
                }
            }
        }
    }
}
