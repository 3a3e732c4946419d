/*
 * A settings screen with a single on/off toggle that reflects, and lets the user change, a
 * protection setting held by the view model and the connection service. After the view is created
 * it wires the toolbar and toggle listener, starts two flow collectors, registers a dialog-cancel
 * listener and runs a one-off availability check that sets the toggle's first state. Code paths
 * that change the toggle set suppressToggleListener around the change, so only real user taps
 * reach enableProtection or disableProtection. Screen states from the view model drive the loading
 * UI, the permission dialogs and one throttled navigation on activation. The binding exists only
 * between onCreateView and onDestroyView, so asynchronous paths recheck isAdded and binding before
 * touching views.
 */
package app.wifi.toggle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.connection6.ConnectionUpdater
import app.databinding2.SettingsBinding
import app.events5.currentState
import app.notifications2.LocationPermissionDialog
import app.notifications2.NotificationPermissionDialog
import app.permission5.PermissionFlowViewState
import app.permission5.PermissionScreen
import app.router.ActionLogger
import app.router.Router
import navigation.host.FragmentNavHost
import app.model2.MessageText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import logging.logError
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import zendera.ZendeRaLocalState
import kotlin.coroutines.cancellation.CancellationException
import java.util.NoSuchElementException

internal class WifiToggleFragment : Fragment() {

    private val viewModel: WifiToggleViewModel by viewModel()
    /**
     * Resolved lazily on first use, so requireActivity runs when the router is first needed, not
     * when the fragment is constructed.
     */
    private val router: Router by inject { parametersOf(FragmentNavHost(requireActivity())) }
    private val wifiService: ConnectionUpdater by inject()
    /**
     * Non-null only from onCreateView until the end of onDestroyView.
     */
    private var binding: SettingsBinding? = null

    // Set while the toggle is changed from code so its listener ignores the change.
    private var suppressToggleListener: Boolean = false

    /**
     * Throws IllegalStateException outside the binding's lifetime, which is why coroutine and
     * callback paths test binding before calling it.
     */
    private fun getBinding(): SettingsBinding {
        return binding ?: error("Binding is null")
    }
    /**
     * Set to Activated once activation has triggered navigation, and cleared by resetWifiState
     * when the screen leaves Activated.
     */
    private var wifiState: PermissionScreen? = null
    /**
     * Wall-clock time in milliseconds of the last activation navigation, used for the 2000 ms
     * throttle.
     */
    private var lastToggleTime = 0L
    /**
     * Starts true and becomes false once runPermissionFlow finishes or reportError runs; while
     * false, every onResume relaunches the ad event and request setup.
     */
    private var readyOnResume = true

    private fun onWifiActivated() {
        suppressToggleListener = true
        getBinding().toggle.isChecked = true
        suppressToggleListener = false

        val now = System.currentTimeMillis()
        // Navigation needs both conditions. For example, with wifiState cleared and the last
        // navigation at t=10000, an Activated state at t=11500 only checks the toggle, while one
        // at t=12500 navigates and records 12500.
        val shouldNavigate = wifiState != PermissionScreen.Activated && (now - lastToggleTime) > 2000
        if (shouldNavigate) {
            viewModel.enqueueAlarms("wifi_activated")
            navigateToSettings()
            wifiState = PermissionScreen.Activated
            lastToggleTime = now
        }
    }

    private fun resetWifiState(screenState: PermissionFlowViewState) {
        // Clears the flag only on leaving Activated, so a later Activated state can navigate
        // again, subject to the time check.
        if (screenState.screen != PermissionScreen.Activated && wifiState == PermissionScreen.Activated) {
            wifiState = null
        }
    }

    private fun showStateMessage(screenState: PermissionFlowViewState) {
        screenState.error?.let { showToast(it) }
    }

    private fun hideLoading() {
        if (isAdded && binding != null) {
            showLoading(false)
        }
    }

    /**
     * Restores an idle UI (progress hidden, toggle enabled and unchecked) and clears readyOnResume
     * so the next onResume retries setup.
     */
    private fun reportError(error: Exception) {
        logError(error) { "[UWP] Error initializing screen state" }
        if (isAdded && binding != null) {
            binding!!.progress.visibility = View.INVISIBLE
            binding!!.toggle.isEnabled = true
            binding!!.toggle.isChecked = false
        }
        readyOnResume = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SettingsBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        if (isAdded) {
            // Dropped before super.onDestroyView, while the fragment is still added and its child
            // manager is usable.
            childFragmentManager.clearFragmentResultListener("permission_dialog_cancelled")
        }
        super.onDestroyView()
        // Nulled after super so anything running during teardown can still reach the views.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        if (!readyOnResume) {
            // Tied to the view lifecycle, so the work is cancelled if the view is destroyed first.
            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.showAdEvent()
                viewModel.setupRequest()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupToggleListener()
        observeViewModelStates()
        registerPermissionDialogListener()
        // Runs last, after the listener and collectors exist, so its toggle writes go through the
        // suppression flag and states emitted meanwhile are already handled.
        runPermissionFlow()
    }

    private fun observeViewModelStates() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Each collector runs in the view lifecycle scope and stops when the view is
            // destroyed.
            viewModel.currentState().collect(ScreenStateCollector(this@WifiToggleFragment))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // The collector receives this coroutine's scope, which handleToggleState uses only for
            // error logging.
            viewModel.localStateRepository().invoke().collect(ToggleStateCollector(this@WifiToggleFragment, this))
        }
    }

    private fun runPermissionFlow() {
        if (!isAdded) return
        viewLifecycleOwner.lifecycleScope.launch {
            // Checked again because the coroutine may start after the view has gone.
            if (!isAdded || binding == null) return@launch
            showLoading(true)
            
            val screenState = checkWifiAvailability()
            // A null result means reportError has already reset the UI and readyOnResume, so the
            // loading spinner is not touched here.
            if (screenState == null) return@launch
            
            // Takes a single snapshot of the saved state rather than collecting it.
            val currentConfig = viewModel.localStateRepository().invoke().first()
            updateToggleFromResult(screenState, currentConfig)
            handlePermissionFlow(currentConfig, screenState)
            hideLoading()
            readyOnResume = false
        }
    }

    private suspend fun checkWifiAvailability(): ConnectionUpdater.UpdateResult? {
        val currentContext = context
        val privacyOptionsShown = viewModel.localStateRepository().showPrivacyOptions()
        return try {
            wifiService.checkAvailability(
                currentContext,
                privacyOptionsShown,
                false
            )
        } catch (error: CancellationException) {
            // Rethrown so that cancelling the coroutine still ends it instead of being reported as
            // a screen error.
            throw error
        } catch (error: IllegalStateException) {
            reportError(error)
            null
        } catch (error: NoSuchElementException) {
            reportError(error)
            null
        }
    }

    private fun updateToggleFromResult(
        screenState: ConnectionUpdater.UpdateResult,
        currentConfig: ZendeRaLocalState
    ) {
        // The toggle is on only if the check succeeded and the saved setting is enabled, e.g.
        // success true with isEnabled false shows it off.
        val success = screenState.success && currentConfig.isEnabled
        if (!isAdded || binding == null) return
        suppressToggleListener = true
        getBinding().toggle.isChecked = success
        suppressToggleListener = false
    }

    private suspend fun handlePermissionFlow(
        currentConfig: ZendeRaLocalState,
        screenState: ConnectionUpdater.UpdateResult
    ) {
        // A saved "enabled" setting that the availability check cannot confirm turns off the debug
        // consent flag.
        if (currentConfig.isEnabled && !screenState.success) {
            viewModel.localStateRepository().setDebugConsent(false)
        }
    }

    private fun setupToggleListener() {
        getBinding().toggle.setOnCheckedChangeListener { _, isChecked ->
            if (suppressToggleListener) {
                return@setOnCheckedChangeListener
            }
            
            if (isChecked) {
                viewModel.enqueueAlarms("user_tap_wifi_on")
                viewModel.enableProtection()
            } else {
                viewModel.enqueueAlarms("user_tap_wifi_off")
                viewModel.disableProtection()
            }
        }
    }

    private fun registerPermissionDialogListener() {
        if (!isAdded) return
        // Bound to viewLifecycleOwner, so the listener is removed automatically when the view is
        // destroyed.
        childFragmentManager.setFragmentResultListener(
            "permission_dialog_cancelled",
            viewLifecycleOwner
        ) { _, _ ->
            if (isAdded && binding != null) {
                // A cancelled permission dialog turns protection and the toggle off.
                syncToggleWithState()
            }
        }
    }

    private fun setupToolbar() {
        if (!isAdded) return
        val toolbar = getBinding().toolbar
        // The navigation icon closes the hosting activity.
        toolbar.toolbar.setNavigationOnClickListener {
            if (isAdded && activity != null) {
                activity?.finish()
            }
        }
        toolbar.title.setText(R.string.wifi_toggle_title)
    }

    private fun navigateToSettings() {
        if (isAdded && context != null) {
            router.navigate(ActionLogger(MessageText(R.string.wifi_settings_message)))
        }
    }

    private fun showToast(error: String?) {
        if (!isAdded || context == null) return
        // A null error gives the generic message; otherwise the text is placed into the format
        // string.
        val errorMessage = if (error != null) {
            getString(R.string.wifi_error_format, error)
        } else {
            getString(R.string.wifi_error_generic)
        }
        Toast.makeText(requireContext(), errorMessage, Toast.LENGTH_LONG).show()
    }

    private fun showLoading(show: Boolean = true) {
        // The toggle is disabled exactly while the progress indicator is visible.
        getBinding().toggle.isEnabled = !show
        getBinding().progress.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    private fun syncToggleWithState() {
        if (!isAdded || binding == null) return
        viewLifecycleOwner.lifecycleScope.launch {
            val currentConfig = viewModel.localStateRepository().invoke().first()
            val wasEnabled = currentConfig.isEnabled
            // Asks the service to turn the connection off; the result reports whether that
            // succeeded.
            val disabledSuccessfully = wifiService.enableConnection(false)

            // Logged only when protection was on before and turning it off worked.
            if (disabledSuccessfully && wasEnabled) {
                viewModel.enqueueAlarms("user_tap_wifi_off")
            }

            if (isAdded && binding != null) {
                // Changed only if still checked, which also re-enables the toggle, with the
                // listener suppressed.
                if (getBinding().toggle.isChecked) {
                    suppressToggleListener = true
                    getBinding().toggle.isChecked = false
                    getBinding().toggle.isEnabled = true
                    suppressToggleListener = false
                }
            }
        }
    }

    private fun handleScreenState(screenState: PermissionFlowViewState) {
        if (!isAdded || binding == null) return

        // Applied in order: loading UI, screen handling, flag reset, then any error toast, so
        // resetWifiState sees wifiState after onWifiActivated may have set it.
        renderState(screenState)
    }

    private fun renderState(state: PermissionFlowViewState) {
        updateLoadingUi(state)
        handleWifiState(state)
        resetWifiState(state)
        showStateMessage(state)
    }

    private fun updateLoadingUi(state: PermissionFlowViewState) {
        if (!state.isLoading) {
            getBinding().toggle.isEnabled = true
            getBinding().progress.visibility = View.INVISIBLE
        } else {
            getBinding().toggle.isEnabled = false
            getBinding().progress.visibility = View.VISIBLE
        }
    }

    private fun handleWifiState(state: PermissionFlowViewState) {
        // Screens not listed here change nothing beyond the loading UI and message.
        when {
            state.screen == PermissionScreen.Checking -> observeLocationPermission()
            state.screen == PermissionScreen.Notification -> handleNotificationPermissionState(state)
            state.screen == PermissionScreen.Location -> handleLocationPermissionState(state)
            state.screen == PermissionScreen.Activated -> onWifiActivated()
        }
    }

    private fun observeLocationPermission() {
        viewLifecycleOwner.lifecycleScope.launch {
            // On the Checking screen the toggle simply mirrors the saved isEnabled value.
            val config = viewModel.localStateRepository().invoke().first()
            suppressToggleListener = true
            getBinding().toggle.isChecked = config.isEnabled
            suppressToggleListener = false
        }
    }

    private fun handleLocationPermissionState(state: PermissionFlowViewState) {
        // The tag lookup keeps a repeated state emission from stacking a second dialog.
        val hasExistingDialog = childFragmentManager.findFragmentByTag("location_permission") != null
        if (!state.locationPermissionGranted && !hasExistingDialog) {
            showLocationDialog()
        }
    }

    private fun handleNotificationPermissionState(state: PermissionFlowViewState) {
        val hasExistingDialog = childFragmentManager.findFragmentByTag("notification_permission") != null
        if (!state.notificationPermissionGranted && !hasExistingDialog) {
            showNotificationDialog()
        }
    }

    private fun showNotificationDialog() {
        // Showing can throw IllegalStateException once the fragment's state is saved, so failures
        // are logged and not propagated.
        try {
            val dialog = NotificationPermissionDialog()
            dialog.show(childFragmentManager, "notification_permission")
        } catch (error: IllegalStateException) {
            logError(error) { "[UWP] Failed to show notification permission dialog" }
        } catch (error: Exception) {
            logError(error) { "[UWP] Unexpected error showing notification permission dialog" }
        }
    }

    private fun showLocationDialog() {
        try {
            val dialog = LocationPermissionDialog()
            dialog.show(childFragmentManager, "location_permission")
        } catch (error: IllegalStateException) {
            logError(error) { "[UWP] Failed to show location permission dialog" }
        } catch (error: Exception) {
            logError(error) { "[UWP] Unexpected error showing location permission dialog" }
        }
    }

    /**
     * Forwards each emitted screen state to handleScreenState.
     */
    private class ScreenStateCollector(
        private val fragment: WifiToggleFragment
    ) : FlowCollector<PermissionFlowViewState> {
        override suspend fun emit(value: PermissionFlowViewState) {
            fragment.handleScreenState(value)
        }
    }

    /**
     * Forwards each saved-state emission, together with the collecting scope, to
     * handleToggleState.
     */
    private class ToggleStateCollector(
        private val fragment: WifiToggleFragment,
        private val scope: CoroutineScope
    ) : FlowCollector<ZendeRaLocalState> {
        override suspend fun emit(value: ZendeRaLocalState) {
            fragment.handleToggleState(value, scope)
        }
    }

    private suspend fun handleToggleState(config: ZendeRaLocalState, scope: CoroutineScope) {
        if (!isAdded || binding == null) return
        
        // Skipped while the user is pressing the toggle, so an emission does not override a tap in
        // progress.
        if (getBinding().toggle.isPressed) {
            return
        }

        val privacyOptionsShown = viewModel.localStateRepository().showPrivacyOptions()
        // Any failure other than cancellation counts as unavailable, which leaves the toggle
        // unchecked.
        val availabilityResult = try {
            wifiService.checkAvailability(
                requireContext(),
                privacyOptionsShown,
                false
            ).success
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            scope.logError(error) { "Failed to check toggle state" }
            false
        }

        val shouldBeChecked = config.isEnabled && availabilityResult
        
        // Written only when the value differs, which avoids redundant listener suppression and
        // redraws.
        if (getBinding().toggle.isChecked != shouldBeChecked) {
            suppressToggleListener = true
            getBinding().toggle.isChecked = shouldBeChecked
            suppressToggleListener = false
        }
    }
}
