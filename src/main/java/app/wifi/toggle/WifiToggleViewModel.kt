package app.wifi.toggle

import analytics3.EventBuilder
import androidx.lifecycle.viewModelScope
import app.connection6.ConnectionUpdater
import app.connection6.ConsentFlow
import app.connection6.ConsentRepository
import app.events5.MessageFunction
import app.events5.Msgs
import app.events5.dispatch
import app.permission5.PermissionFlowViewState
import app.permission5.PermissionScreen
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.launch
import logging.BrowserLogger
import notification.ObtainConnectionDataCmd
import viewmodel.BaseViewModel

/**
 * The unsecure Wi-Fi protection screen's state: turning the protection on asks, in turn, for the
 * notification permission (the protection warns through a notification) and the location
 * permission (Android gives the Wi-Fi's name only with it), then stores the protection as on.
 */
internal class WifiToggleViewModel(
    private val repository: ConsentFlow,
    private val connectionUpdater: ConnectionUpdater,
    private val notificationsAllowed: ObtainConnectionDataCmd,
    private val locationAllowed: ConsentRepository,
    private val logger: BrowserLogger,
) : BaseViewModel<PermissionFlowViewState>(PermissionFlowViewState(), { emptyFlow() }) {

    /** Whether the user turned the protection on and its permissions are still being asked for. */
    private var flowActive = false

    /** The stored state of the protection (on or off, the permissions it was given). */
    fun localStateRepository(): ConsentFlow = repository

    fun enqueueAlarms(eventName: String) {
        logger.send(EventBuilder.createEvent(eventName))
    }

    fun enableProtection() {
        flowActive = true
        update { it.copy(screen = PermissionScreen.Checking, isFlowActive = true, isLoading = true, error = null) }
        viewModelScope.launch { setupRequest() }
    }

    fun disableProtection() {
        flowActive = false
        viewModelScope.launch {
            connectionUpdater.enableConnection(false)
            update { PermissionFlowViewState(notificationPermissionGranted = it.notificationPermissionGranted, locationPermissionGranted = it.locationPermissionGranted) }
        }
    }

    /** Reads the permissions again (the user may have answered a prompt or the system settings) and stores them. */
    suspend fun showAdEvent(): Pair<Boolean, Boolean> {
        val notifications = notificationsAllowed()
        val location = locationAllowed.saveConsent()
        repository.setUserConsent(notifications)
        repository.setAdsConsent(location)
        update { it.copy(notificationPermissionGranted = notifications, locationPermissionGranted = location) }
        return notifications to location
    }

    /** Takes the flow that the user started one step further: the next permission to ask for, or the protection on. */
    suspend fun setupRequest() {
        if (!flowActive) return
        val (notifications, location) = showAdEvent()
        when {
            !notifications -> update { it.copy(screen = PermissionScreen.Notification, isLoading = false) }
            !location -> update { it.copy(screen = PermissionScreen.Location, isLoading = false) }
            else -> {
                flowActive = false
                val enabled = connectionUpdater.enableConnection(true)
                update { it.copy(screen = if (enabled) PermissionScreen.Activated else it.screen, isLoading = false, isFlowActive = false) }
            }
        }
    }

    private fun update(change: (PermissionFlowViewState) -> PermissionFlowViewState) {
        dispatch(MessageFunction<PermissionFlowViewState> { state -> Msgs.create(change(state)) })
    }
}
