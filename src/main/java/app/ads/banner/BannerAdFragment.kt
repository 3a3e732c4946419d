/*
 * Shows a banner ad inside a bare FrameLayout and reports the screen's lifecycle to a view model
 * as messages. When the view is created it reads the ad place id from the arguments and sends a
 * creation message. Start and stop send visibility messages, and each router result sends an
 * opened message. Rendered state carries events: load parameters start an ad load into the frame,
 * whose ad events flow back to the view model, and navigation targets go to the router.
 */
package app.ads.banner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.advertising.AdPlaceId
import app.ads6.loadAd
import app.banner.BannerViewState
import app.events5.accept
import app.events5.currentState
import app.router.Router
import lifecycle.binding.FragmentHelper as RouterLookup
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import messages.analytics.AdEventMsg
import messages.analytics.ScreenCreatedMsg
import app.defaults2.DefaultProvider as DefaultScopeTag
import messages.analytics.ScreenOpenedMsg
import app.action.ScreenVisibilityMsg.Companion.stopped as hidden
import app.action.ScreenVisibilityMsg.Companion.started as shown
import org.koin.androidx.viewmodel.ext.android.viewModel

class BannerAdFragment : Fragment() {

    private val viewModel: BannerViewModel by viewModel()

    /**
     * The cast holds because onCreateView returns a FrameLayout; requireView throws if there is no
     * view, before creation or after destruction.
     */
    private val rootFrame: FrameLayout
        get() = requireView() as FrameLayout

    private val router: Router
        get() = RouterLookup.routerOf(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs in the fragment's lifecycleScope, not the view's, so router results keep being
        // observed when the view is recreated.
        observeRouterEvents()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = FrameLayout(requireActivity())
        root.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // flowWithLifecycle collects only while the view lifecycle is at least STARTED and
        // restarts collection after each stop.
        collectViewState()
        viewModel.accept(ScreenCreatedMsg(BannerArgs.getPlaceIdOf(this)))
        return root
    }

    override fun onStart() {
        super.onStart()
        viewModel.accept(shown())
    }

    override fun onStop() {
        super.onStop()
        viewModel.accept(hidden())
    }

    private fun collectViewState() {
        viewModel.currentState()
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach(::renderState)
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun observeRouterEvents() {
        router.getResult(DefaultScopeTag::class).onEach {
            viewModel.accept(ScreenOpenedMsg.instance)
        }.launchIn(lifecycleScope)
    }

    private fun renderState(state: BannerViewState) {
        val events = state.events
        events.loadParams.consume { params ->
            val (adUnitId, rdpStatus) = requireNotNull(params)
            // The load job belongs to the view lifecycle scope, so destroying the view cancels the
            // ad load and its event stream.
            viewLifecycleOwner.lifecycleScope.launch {
                rootFrame.loadAd(adUnitId, rdpStatus).map(::AdEventMsg).collect(viewModel::accept)
            }
        }
        events.navigate.consume { it?.let(router::navigate) }
    }

    companion object BannerArgs {

        /**
         * This throws if attachPlaceId was not called before the fragment creates its view.
         */
        private fun getPlaceIdOf(fragment: BannerAdFragment): AdPlaceId {
            val id = fragment.requireArguments().getString("ad_place_id")
                ?: throw IllegalArgumentException("Ad place id is not specified")
            return AdPlaceId(id)
        }

        fun attachPlaceId(id: AdPlaceId, fragment: Fragment) {
            // This replaces the whole arguments bundle, so any arguments set earlier are lost.
            fragment.arguments = bundleOf("ad_place_id" to id.value)
        }
    }
}
