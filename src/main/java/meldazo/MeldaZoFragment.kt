/*
 * Shows a report screen after a VPN connection starts or stops, picking the variant from the
 * "action_key" argument. onCreate tells the view model the screen exists and installs a back
 * handler. onViewCreated attaches the view model's data source and two child sub-sources to the
 * fragment router and two child nav hosts, then collects the review trigger, navigation events,
 * rate-us dismissals and view state on the view lifecycle. renderState either redraws the bindings
 * or leaves for MainScreen once the connection state is loaded. Back and toolbar navigation share
 * one path: log, then dispatch MonitorConnectionStateCmd.
 */
package meldazo

import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.google.android.play.core.review.ReviewManagerFactory
import com.quarato.base.navigation.android.fragment.NavHostFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.databinding3.ScreenBinding as ConnectReportFragmentBinding
import app.cache.mapping.MeldaZoViewState
import app.navigation4.NavigationTarget as NavHostRouterProperty
import navigation.host.NavHostSource as NavigationNode
import logging.LogLevel
import logging.LogMessage
import logging.log
import app.messages4.OnGoPremiumButtonClickedMsg as GoPremiumButtonClickedMsg
import messages.MonitorConnectionStateCmd
import messages.ShareButtonClickedMsg
import messages.RateUsDismissedMsg
import app.messages4.OnScreenCreatedMsg as ScreenCreatedMsg
import messages.StartupFlow
import lifecycle.binding.bind
import lifecycle.binding.navHostOf
import app.navigation2.MainScreen
import app.router.ActionLogger
import app.router.Router
import routes.ConnectionArgs as RateUsResult
import com.free.vpn.R
import navigation.host.CongratulationView
import app.core.singleton.ConnectionStartedReportScreen as ConnectionStartedScreen
import app.core.singleton.ConnectionStoppedReportScreen
import app.core.singleton.MarkerInterface
import app.events5.currentState
import app.events5.dispatch
import viewbinding.viewBinding

internal class MeldaZoFragment : Fragment(R.layout.connect_report_fragment), CongratulationView {
    // The router is built from the parent navigation node and the requested screen action
    override val router: Router by inject {
        // The routerProvider lambda reads this same router property only when it is invoked, not
        // while the navigation node is built.
        parametersOf(
            NavigationNode.createNavHost(navHostOf(this), lifecycleOwner = this, routerProvider = { router }),
            resolveAction()
        )
    }
    private val binding: ConnectReportFragmentBinding by viewBinding(ConnectReportFragmentBinding::bind)
    private val viewModel: HomeViewModel by viewModel()
    /**
     * Holds the home title from the view model; it is set in bindViewModel and forwarded with
     * GoPremiumButtonClickedMsg when the subscription banner is tapped.
     */
    private var source: String = ""
    companion object ActionKeyParser{
        private fun MeldaZoFragment.resolveAction(): MarkerInterface{
            // Reads the argument on every call, and requireArguments throws if the fragment has
            // none. "CONNECT" gives the shared ConnectionStartedScreen object, while "DISCONNECT"
            // builds a new ConnectionStoppedReportScreen each time. Any other value, including a
            // missing key that reads as null, throws.
            return when (val action = requireArguments().getString("action_key")) {
                "CONNECT" -> ConnectionStartedScreen
                "DISCONNECT" -> ConnectionStoppedReportScreen()
                else -> throw IllegalArgumentException("action should be CONNECT or DISCONNECT, but was $action")
            }

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dispatched in onCreate, so it runs once per fragment instance rather than once per view.
        viewModel.dispatch(ScreenCreatedMsg(resolveAction()))
        // The fragment is the lifecycle owner, so the callback is removed when the fragment is
        // destroyed; it is enabled from the start.
        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    onBackTapped()
                    viewModel.dispatch(MonitorConnectionStateCmd)
                }
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val animation = AnimationUtils.loadLayoutAnimation(requireContext(), R.anim.report_layout_animation)

        // The layout animation is set before the bindings, so it is in place when the banner
        // container first lays out its children.
        binding.primaryFragment.layoutAnimation = animation
        setupToolbar()
        bindViewModel()
    }

    private fun onBackTapped(){
        // Only the connect variant logs the back tap; the disconnect variant just dispatches the
        // command.
        if(resolveAction() is ConnectionStartedScreen){
            viewModel.logEvent("user_tap_back_btn_at_connection_report")
        }
    }

    private fun bindViewModel() {
        source = viewModel.getHomeTitle()
        // Both containers must hold NavHostFragment children, or these casts throw. The local val
        // router shadows the fragment's router property, so the later router.router reads the
        // child host's router.
        val router = childFragmentManager.findFragmentById(R.id.primaryFragment) as NavHostFragment
        val routerR = childFragmentManager.findFragmentById(R.id.secondaryFragment) as NavHostFragment
        bind(viewModel.getDataSource(), viewLifecycleOwner, stateProvider = this::router)
        // getOrThrow throws if the data source has no child for this target, so the layout and the
        // data source must agree on the container names.
        bind(viewModel.getDataSource().findChild(NavHostRouterProperty("banner_container")).getOrThrow(),
            viewLifecycleOwner, stateProvider = { router.router })

        // flowWithLifecycle collects only while RESUMED and restarts collection on each resume, so
        // the review check can run again after the screen returns to the foreground.
        viewModel.observeStatus()
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.RESUMED)
            .onEach(::attemptInAppReview)
            .launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.currentState()
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.RESUMED)
            .onEach{
                // Navigation events go to the fragment's own router, not to either child host.
                it.navigate.consume(action = this.router::navigate)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        val rateUsSource = viewModel.getDataSource()
            .findChild(NavHostRouterProperty("rate_us_container")).getOrThrow()
        // The rate-us sub-source is driven by the router of the secondary container.
        bind(rateUsSource, viewLifecycleOwner, stateProvider = { routerR.router })

        // This collects on the view lifecycle, so each view instance has a single dismissal
        // collector.
        rateUsSource.navigate(RateUsResult::class, "")
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach {
                viewModel.dispatch(RateUsDismissedMsg)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
        // State is rendered while STARTED, one step earlier than the RESUMED-only collectors
        // above.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.store.state
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collectLatest(this@MeldaZoFragment::renderState)
        }
    }

    private fun setupToolbar() {
        binding.includeSummary.toolbar.run {
            // Auto-mirroring flips the navigation icon in right-to-left layouts.
            navigationIcon?.isAutoMirrored = true
            setNavigationOnClickListener(this@MeldaZoFragment::onToolbarNavigationClick)
        }
        // Tapping the details card restarts the startup flow.
        binding.includeDetails.root.setOnClickListener(this@MeldaZoFragment::onNavigationClick)
    }

    private fun onNavigationClick(view: View) {
        viewModel.dispatch(StartupFlow)
    }

    private fun onToolbarNavigationClick(view: View) {
        onBackTapped()
        viewModel.dispatch(MonitorConnectionStateCmd)
    }

    private suspend fun attemptInAppReview(shouldAttemptInAppReviewPrompt: Boolean) {
        // A false value only logs, and the review is not requested.
        if (!shouldAttemptInAppReviewPrompt) {
            log(LogLevel.INFO) { LogMessage.Text("DEBUG: Google Play In-App Review UI NOT requested.") }
            return
        }
        log(LogLevel.INFO) { LogMessage.Text("DEBUG: Google Play In-App Review UI requested.") }
        viewModel.logEvent("ratings_in_app_feedback_form_requested")
        // A new review manager is made for each attempt.
        val manager = ReviewManagerFactory.create(requireContext())
        // runCatching absorbs failures from requireActivity and from either Play task, and its
        // result is ignored, so a failed request leaves the screen as it is.
        runCatching {
            val activity = requireActivity()
            val reviewInfo = manager.requestReviewFlow().await()
            manager.launchReviewFlow(activity, reviewInfo).await()
        }
    }

    private fun renderState(state: MeldaZoViewState) {
        // Once the connection state is loaded, the screen navigates to MainScreen and skips every
        // binding below.
        if (state.connectionState.isLoaded()) {
            router.navigate(ActionLogger(MainScreen()))
            return
        }

        binding.run {
            // The state flags decide which of the two banner containers is shown.
            primaryFragment.isVisible = state.showBannerAds
            secondaryFragment.isVisible = state.showBannerRateUs

            state.bindConnectionState(binding = this)
            // A share banner tap becomes ShareButtonClickedMsg; a subscription banner tap becomes
            // GoPremiumButtonClickedMsg carrying the stored source.
            state.bannerFor().bindBanner(binding = this, state = state) { bannerType ->
                viewModel.dispatch(
                    when (bannerType) {
                        BannerType.ShareWithFriendsBanner -> ShareButtonClickedMsg
                        BannerType.SubscriptionBanner -> GoPremiumButtonClickedMsg(source)
                    }
                )
            }

            // The title and account section both derive from state.screen, so the two variants can
            // show different text.
            includeSummary.titleView.setText(state.screen.connectionTitleRes())
            state.screen.toConnectionState()
                .bindAccountInfo(
                    binding = this,
                    state = state
                )
        }

    }
}
