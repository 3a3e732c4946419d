/*
 * Routes each command to the handler that builds its message flow. The class is itself a function
 * from command to flow, so it can be passed where such a function is expected. Each handler's
 * createState does its own cast. An unknown command throws when dispatch is called, before any
 * flow exists.
 */
package app.command2

import app.command2.CheckFeatureFlagCmd.FeatureFlagHandler
import app.command2.CheckNotificationEnabledCmd.NotificationEnabledHandler
import app.command2.CheckPurchaseStatusCmd.CheckPurchaseStatusHandler
import app.command2.CheckSideMenuFeatureEnabledCmd.SideMenuFeatureHandler
import app.command2.CheckSubscribeButtonFeatureEnabledCmd.CheckSubscribeButtonFeatureEnabledHandler
import app.command2.UpdatePermissionResultCmd.UpdatePermissionResultHandler
import kotlinx.coroutines.flow.Flow

class CommandDispatcher(
    private val checkSubscribeHandler: CheckSubscribeButtonFeatureEnabledHandler,
    private val logAnalyticsHandler: LogAnalyticsEventCmd.Factory,
    private val trackEventHandler: TrackEventCmd.Factory,
    private val notificationEnabledHandler: NotificationEnabledHandler,
    private val updatePermissionHandler: UpdatePermissionResultHandler,
    private val checkPurchaseHandler: CheckPurchaseStatusHandler,
    private val featureFlagHandler: FeatureFlagHandler,
    private val sideMenuFeatureHandler: SideMenuFeatureHandler
) : (ActionContract) -> Flow<Any?> {
    fun dispatch(action: ActionContract): Flow<Any?> = when (action) {
        // Branches without is compare by equality against that single value. A command that
        // carries data needs an is-branch and a handler parameter instead.
        CheckSubscribeButtonFeatureEnabledCmd -> checkSubscribeHandler.createState(action)
        is LogAnalyticsEventCmd -> logAnalyticsHandler.createState(action)
        is TrackEventCmd -> trackEventHandler.createState(action)
        CheckNotificationEnabledCmd -> notificationEnabledHandler.createState(action)
        is UpdatePermissionResultCmd -> updatePermissionHandler.createState(action)
        CheckPurchaseStatusCmd -> checkPurchaseHandler.createState(action)
        CheckFeatureFlagCmd -> featureFlagHandler.createState(action)
        CheckSideMenuFeatureEnabledCmd -> sideMenuFeatureHandler.createState(action)
        // ActionContract is a Java interface, not sealed, so the compiler asks for this branch.
        else -> throw IllegalArgumentException("No handler for $action")
    }
    /**
     * Forwards only, so dispatcher(action) and dispatcher.dispatch(action) behave the same.
     */
    override fun invoke(action: ActionContract): Flow<Any?> = dispatch(action)
}
