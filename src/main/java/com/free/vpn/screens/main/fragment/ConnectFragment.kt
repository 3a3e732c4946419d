/*
 * Drives a VPN home screen: taps on the connect button, the fastest-location row and a grid of
 * connect modes become messages passed to the ConnectTea view model through accept, and the view
 * model's flows are rendered back into the views. Results from other screens and one-off program
 * events are collected in onCreate on the fragment's lifecycle, so they outlive any single view.
 * State, connection and mode-item flows are collected in onViewCreated on the view lifecycle and
 * restart with each new view. Navigation requested by effects or events always goes through the
 * router.
 */
package com.free.vpn.screens.main.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewOutlineProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import buttons.setState
import com.free.vpn.R
import com.free.vpn.databinding.FragmentConnectBinding
import connect.ConnectModeAdapter
import connect.ConnectTea
import connect.columnCount
import app.vpn.connection.ConnectionState2 as ConnectionState
import delegates.adapter
import viewbinding.viewBinding
import app.navigation2.VpnPermissionScreen
import app.service.command.PrepareVpnState as Connect
import directions.SettingsDirection
import entities.ConnectViewState
import entities.isAdVisible
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import app.logging2.NoOpLogger
import app.logging2.SafeLogger
import messages.ConnectClicked
import messages.ConnectLongClicked
import messages.ConnectModeSelected
import messages.ConnectResultReceived
import messages.FastestLocationClicked
import messages.ModeChosen
import messages.ReconnectConfirmationResultReceived
import messages.ServerListResultReceived
import messages.SettingsResultReceived
import messages.viewCreatedMsg
import modes.ChooseMode
import modes.ChooseModeResult
import app.navigation2.ReconnectConfirmation
import app.router.ActionLogger
import app.router.Router
import app.router.results
import app.ui.serverlist.ServerListScreen
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import promo.PromoPopup
import app.model2.ConnectMode
import common.PrefsStore
import lifecycle.binding.findRouter as requireRouter
import logger2.LoggerScreen
import settings.ShowSettingsScreen
import status.ConnectionStatusMapper
import tea.accept
import tea.navigationMsg
import tea.state
import viewmodel.connectModeItems
import viewmodel.connectionStates
import viewmodel.events
import views.insets
import views.loadImage
import views.showIf
import views.showText

class ConnectFragment : Fragment(R.layout.fragment_connect) {
    private val statusTextMapper: ConnectionStatusMapper by inject()

    private val connectViewModel: ConnectTea by viewModel()

    private val viewBinding by viewBinding(FragmentConnectBinding::bind)
    /**
     * Each mode tap sends its analytics event name first, then the ConnectModeSelected message
     * carrying the tapped item's mode.
     */
    private val connectModeAdapter: ConnectModeAdapter by adapter {
        ConnectModeAdapter { item ->
            connectViewModel.logTap(connectModeEventName(item.mode))
            connectViewModel.accept(ConnectModeSelected(item.mode))
        }
    }

    // The promo popup is shown at most once per fragment instance
    private var hasShownPromo: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // These collectors use the fragment's lifecycle, not the view's, so results from other
        // screens still reach the view model after the view is destroyed and rebuilt.
        observeRouterEvents()
        observeProgramEvents()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(viewBinding) {
            // Every tap logs, records the analytics tap, then sends ConnectClicked, in that order.
            connectButton.setOnClickListener {
                logDebug { "Clicked CONNECT button" }
                connectViewModel.logTap("user_tap_connect_button_at_home")
                connectViewModel.accept(ConnectClicked)
            }
            connectButton.setOnLongClickListener {
                logDebug { "Long clicked CONNECT button" }
                connectViewModel.accept(ConnectLongClicked)
                // With the debug screen's log window switch on, the long press opens the log screen.
                if (PrefsStore.getInstance().getBoolean("key_enable_show_log_window")) router.navigate(ActionLogger(LoggerScreen))
                // Returning true consumes the long press, so no ordinary click follows it.
                true
            }

            location.fastestLocation.setOnClickListener {
                logDebug { "Clicked FASTEST LOCATION on Home screen" }
                connectViewModel.logTap("user_tap_fastest_location_button_at_home")
                connectViewModel.accept(FastestLocationClicked)
            }

            recycler.setupRecyclerView()
        }

        // The collectors are registered before the view-created message is sent to the view model.
        observeState()
        connectViewModel.accept(viewCreatedMsg())
    }

    /**
     * Matching is exact and case-sensitive on the mode title. Any other title, for example "Auto"
     * or "ikev2", yields the auto picker event name.
     */
    private fun connectModeEventName(connectMode: ConnectMode): String {
        return when (connectMode.title) {
            "IKEv2" -> "user_tap_modes_picker_ikev2_at_home"
            "Super" -> "user_tap_modes_picker_super_at_home"
            "V2Ray" -> "user_tap_modes_picker_v2ray_at_home"
            "OpenVPN TCP" -> "user_tap_modes_openvpn_tcp_at_home"
            "OpenVPN UDP" -> "user_tap_modes_openvpn_udp_at_home"
            else -> "user_tap_modes_picker_auto_at_home"
        }
    }

    private fun RecyclerView.setupRecyclerView() {
        adapter = connectModeAdapter
        // Apply clipping to the view and set outline provider
        clipToOutline = true
        // With clipToOutline set, child items are clipped to the outline taken from the recycler's
        // background.
        outlineProvider = ViewOutlineProvider.BACKGROUND
        (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    // Skips logging when only the empty logger is installed
    private fun logDebug(message: () -> String) {
        // The message lambda runs only when a real logger is present, so no string is built
        // otherwise.
        val logger = SafeLogger.get().takeUnless { it is NoOpLogger }
        logger?.log("ConnectFragment", message(), false)
    }

    private fun maybeShowPromo(binding: FragmentConnectBinding, state: ConnectViewState) {
        // For example, the first state with isPromoVisible true posts the popup; every later state
        // returns here, even if the popup has not been shown yet.
        if (hasShownPromo || !state.isPromoVisible) {
            return
        }

        // The flag is set before posting, so several state emissions arriving before the post runs
        // schedule only one popup.
        hasShownPromo = true

        // Posting to the anchor view defers showing until the view's queued work has run, so the
        // popup is shown after layout work already pending on that view.
        binding.location.fastestLocation.post {
            showPromo(this, binding)
        }
    }

    private fun showPromo(fragment: ConnectFragment, binding: FragmentConnectBinding) {
        // The popup is bound to the view lifecycle; its action sends a navigation message to the
        // settings direction.
        PromoPopup.create(fragment.requireContext(), fragment.viewLifecycleOwner) {
            fragment.connectViewModel.accept(navigationMsg(SettingsDirection))
        }.showOn(binding.location.fastestLocation)
    }

    /**
     * The same state flow is collected twice. Rendering runs while the view is STARTED, but
     * effects run only while RESUMED, so navigation effects are not handled while the screen is
     * paused.
     */
    private fun observeState() {
        connectViewModel.state
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach(::renderState)
            .launchIn(viewLifecycleOwner.lifecycleScope)

        connectViewModel.state
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.RESUMED)
            .onEach { state -> state.effect.handle(navigate = router::navigate) }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Connection states are collected on their own and drive only the status text and the
        // connect button.
        connectViewModel.connectionStates
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach(::updateConnectBtnState)
            .launchIn(viewLifecycleOwner.lifecycleScope)

        connectViewModel.connectModeItems
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
            .onEach(connectModeAdapter::submitList)
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun renderState(state: ConnectViewState) {
        val binding = viewBinding
        maybeShowPromo(binding, state)

        // Example: when disconnected and the server is enabled, the status view is shown or hidden
        // by isAdVisible. When connected, or when the server is disabled, it shows the server text
        // instead.
        if (state.connectionState !is ConnectionState.Connected && state.server.isEnabled) {
            binding.location.statusText.showIf(state.isAdVisible)
        } else {
            binding.location.statusText.showText(state.server.text)
        }

        // An empty icon URL falls back to the bundled logo drawable.
        if (state.server.iconUrl.isEmpty()) {
            binding.location.logo.setImageResource(R.drawable.ic_logo)
        } else {
            binding.location.logo.loadImage(state.server.iconUrl)
        }
        binding.recycler.insets(state.columnCount) { recycler, columns ->
            if (columns > 0) {
                recycler.layoutManager = GridLayoutManager(recycler.context, columns)
            }
        }
    }

    /**
     * The status text comes from the injected mapper. The accent colour marks only the Connected
     * state; every other state uses the primary text colour.
     */
    private fun updateConnectBtnState(connectionState: ConnectionState) {
        val binding = viewBinding
        binding.status.text = statusTextMapper(connectionState)
        if (connectionState is ConnectionState.Connected) {
            binding.status.setTextColor(resources.getColor(R.color.progress_colorAccent, null))
        } else {
            binding.status.setTextColor(resources.getColor(R.color.textColorPrimary, null))
        }
        binding.connectButton.setState(connectionState)
    }

    /**
     * Each screen's result is wrapped in its own message, except in two cases. A VPN permission
     * result re-sends ConnectClicked only for START_CONNECTION, so the connect attempt resumes
     * after permission. A mode picker result becomes ModeChosen only when it is Selected; other
     * results are dropped.
     */
    private fun observeRouterEvents() {
        router.results(ShowSettingsScreen::class)
            .flowWithLifecycle(lifecycle)
            .map { SettingsResultReceived(it) }
            .onEach(connectViewModel::accept)
            .launchIn(lifecycleScope)

        router.results(Connect::class)
            .flowWithLifecycle(lifecycle)
            .map { ConnectResultReceived(it) }
            .onEach(connectViewModel::accept)
            .launchIn(lifecycleScope)

        router.results(VpnPermissionScreen::class)
            .flowWithLifecycle(lifecycle)
            .filter { it == VpnPermissionScreen.VpnPermissionAction.START_CONNECTION }
            .map { ConnectClicked }
            .onEach(connectViewModel::accept)
            .launchIn(lifecycleScope)

        router.results(ServerListScreen::class)
            .flowWithLifecycle(lifecycle)
            .map { ServerListResultReceived(it) }
            .onEach(connectViewModel::accept)
            .launchIn(lifecycleScope)

        router.results(ReconnectConfirmation::class)
            .flowWithLifecycle(lifecycle)
            .map { ReconnectConfirmationResultReceived(it) }
            .onEach(connectViewModel::accept)
            .launchIn(lifecycleScope)

        router.results(ChooseMode::class)
            .flowWithLifecycle(lifecycle)
            .filter { it is ChooseModeResult.Selected }
            .map { ModeChosen }
            .onEach(connectViewModel::accept)
            .launchIn(lifecycleScope)
    }

    private fun observeProgramEvents() {
        // There is no flowWithLifecycle here, so events are handled whenever lifecycleScope is
        // active, including while the fragment is stopped.
        connectViewModel.events
            .onEach { event -> event.handle(navigate = router::navigate) }
            .launchIn(lifecycleScope)
    }

    /**
     * The router is looked up on every access, not cached.
     */
    private val router: Router get() = requireRouter()
}
