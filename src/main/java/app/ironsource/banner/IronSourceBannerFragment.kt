/*
 * Hosts a single ad banner inside a full-width, wrap-height FrameLayout that is reused as the
 * fragment's view. onCreate subscribes to the router's StartupFlow results; each result is logged
 * and dispatches FieldResolver to the view model. onCreateView starts collecting view-model state
 * and dispatches FieldTransform. Rendered state consumes one-shot events that either add the
 * banner or navigate through the router. The bannerShown flag lets onStart re-add a banner that
 * onStop removed, and onDestroyView clears the flag.
 */
package app.ironsource.banner

import app.ads4.BannerLayoutFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import lifecycle.binding.routerOf as bind
import ironsource.banner.IronSourceBannerViewState
import ironsource.banner.StartupFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import logging.LogContext
import logging.LogLevel
import logging.LogMessage
import logging.LogTags
import logging.Logger
import logging.logSource
import org.koin.android.ext.android.inject
import app.pipeline.FieldResolver
import app.pipeline.FieldTransform
import app.advertising.AdPlaceId
import app.events5.currentState
import app.events5.dispatch
import app.router.RequestHolder

class IronSourceBannerFragment : Fragment() {
    /**
     * Built once per fragment instance on first use. Because it calls requireContext(), first use
     * must come after the fragment is attached.
     */
    private val rootLayout by lazy {
        FrameLayout(requireContext())
        .apply {
            layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        }
    }

    private val bannerFactory: BannerLayoutFactory by inject()

    private val viewModel by viewModels<DefaultSettingsScreen>()

    /**
     * Calls bind() on every access instead of caching a router.
     */
    private val router get() = bind()

    /**
     * True once showBanner has run for the current view; reset in onDestroyView.
     */
    private var bannerShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Launched in the fragment's lifecycleScope, so this collection outlives individual views
        // and lasts until the fragment is destroyed.
        observeEvents()
    }

    private fun observeEvents() {
        router.getResult(StartupFlow::class)
            .onEach {
                val level = LogLevel.INFO
                val tags = LogTags.Default
                val message: (LogContext) -> LogMessage = {
                    LogMessage.Text("IronSource initialisation successful ($activity)")
                }
                // The message lambda is only invoked when a logger exists and INFO is enabled, so
                // the string is not built otherwise.
                val logger = Logger.current().takeIf { it.isEnabled(level) }
                if (logger != null) {
                    logger.log(level, tags.invoke(logSource(this)), message(logger.context))
                }
            }
            .onEach { viewModel.dispatch(FieldResolver) }
            .launchIn(lifecycleScope)
    }

    private fun observeState() {
        // flowWithLifecycle collects only while the view is at least STARTED and restarts on each
        // start. The scope is cancelled when the view is destroyed.
        viewModel.currentState()
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach(::renderState)
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun renderState(state: IronSourceBannerViewState) {
        state.events.let { events ->
            events.showIronSourceBanner.consume {
                val level = LogLevel.INFO
                val tags = LogTags.Default
                val message: (LogContext) -> LogMessage = {
                    LogMessage.Text("showing IronSource banner")
                }
                val logger = Logger.current().takeIf { it.isEnabled(level) }
                if (logger != null) {
                    logger.log(level, tags.invoke(logSource(events)), message(logger.context))
                }

                showBanner()
            }

            // The payload is cast to RequestHolder. Any other type throws ClassCastException here.
            events.navigate.consume { router.navigate(it as RequestHolder) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Each created view starts its own state collection, bound to that view's lifecycle.
        observeState()

        viewModel.dispatch(FieldTransform)

        return rootLayout
    }

    override fun onStart() {
        super.onStart()

        // Only re-adds when a banner was shown and onStop emptied the layout, so a start without a
        // preceding stop adds no second banner.
        if (bannerShown && rootLayout.childCount == 0) {
            showBanner()
        }
    }

    override fun onStop() {
        // The banner is dropped at every stop. It is added again at the next start of the same
        // view, or when a later showIronSourceBanner event is consumed.
        rootLayout.removeAllViews()

        super.onStop()
    }

    override fun onDestroyView() {
        // Without this reset, a recreated view would get a banner on its first start before any
        // show event.
        bannerShown = false

        super.onDestroyView()
    }

    private fun showBanner() {
        bannerShown = true

        val infoLevel = LogLevel.INFO
        val tags = LogTags.Default
        val infoMessage: (LogContext) -> LogMessage = {
            LogMessage.Text("initialising IronSource banner ($activity)")
        }
        val infoLogger = Logger.current().takeIf { it.isEnabled(infoLevel) }
        if (infoLogger != null) {
            infoLogger.log(infoLevel, tags.invoke(logSource(this)), infoMessage(infoLogger.context))
        }

        // Index 0 puts the banner first among the layout's children.
        rootLayout.addView(
            bannerFactory.createBannerLayout(this),
            0,
            FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        )

        val debugLevel = LogLevel.DEBUG
        val debugMessage: (LogContext) -> LogMessage = {
            LogMessage.Text("Created IronSource banner layout and added it to view's root ($activity)")
        }
        val debugLogger = Logger.current().takeIf { it.isEnabled(debugLevel) }
        if (debugLogger != null) {
            debugLogger.log(debugLevel, tags.invoke(logSource(this)), debugMessage(debugLogger.context))
        }
    }

    companion object {
        /**
         * Replaces the fragment's whole arguments bundle with one holding only the ad place id
         * string.
         */
        fun writeArgs(adPlaceId: AdPlaceId, fragment: Fragment) {
            fragment.arguments = bundleOf(
                ARG_AD_ID to adPlaceId.value
            )
        }

        /**
         * Reads the id that writeArgs stored. Throws IllegalArgumentException when the arguments
         * lack it, and requireArguments throws when there are no arguments at all.
         */
        val IronSourceBannerFragment.adPlaceId: AdPlaceId
            get() = requireArguments().getString(ARG_AD_ID)?.let { AdPlaceId(it) } ?: throw IllegalArgumentException("Ad place id is not specified")

        private const val ARG_AD_ID = "ad_place_id"
    }
}
