/*
 * Holds the permission flow's screen state; the defaults describe the idle initial screen, and
 * navigate starts as the already-consumed event.
 */
package app.permission5

import app.events5.ConsumedEvent
import app.events5.Consumer

data class PermissionFlowViewState(
    val screen: PermissionScreen = PermissionScreen.Initial,
    val notificationPermissionGranted: Boolean = false,
    val locationPermissionGranted: Boolean = false,
    val isLoading: Boolean = false,
    val isFlowActive: Boolean = false,
    val error: String? = null,
    val navigate: Consumer<Any> = ConsumedEvent,
)
