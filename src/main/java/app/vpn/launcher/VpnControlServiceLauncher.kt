/*
 * Turns ServiceCommand values from the router into start requests for VpnControlService, each with
 * its own action string. Service start and stop, connection stop and user-started connections go
 * through launchService. Connections with other reasons and boot auto-start go through
 * startBackgroundService, which gets the service's running flag and an extras bundle carrying the
 * reason. Exceptions from the starter are caught and logged, so they do not propagate out of
 * handle.
 */
package app.vpn.launcher

import app.info2.ServiceStarter
import app.logging2.NoOpLogger
import app.logging2.SafeLogger
import app.router.ReplaceHandler
import app.service.command.ServiceCommand
import app.vpn.helper.VpnLaunchHelper
import com.quarato.feature.vpn.connection.presentation.VpnControlService
import logging.withSafeLogger
import logging.wrapIntoThrowable
import app.router.BannerContent
import app.router.WaitRequest

/**
 * launches [VpnControlService] with provided action.
 */
internal class VpnControlServiceLauncher(private val serviceStarter: ServiceStarter) : ReplaceHandler {

    // writes a debug message unless logging is disabled, passing the receiver through
    private fun <T> T.logDebug(message: () -> String): T {
        // Logging is skipped when the logger is a NoOpLogger, and then message() is not evaluated.
        SafeLogger.get().takeUnless { it is NoOpLogger }?.debug("VpnControlServiceLauncher", message(), false)
        return this
    }

    private fun startVpnConnection(action: ServiceCommand.StartConnection) {
        // Only USER_MANUAL uses launchService; every other reason takes the background path with
        // the reason packed into extras.
        if (action.reason == ServiceCommand.StartConnection.ConnectionStartReason.USER_MANUAL) {
            serviceStarter.launchService(
                clazz = VpnControlService::class.java,
                action = "com.quarato.ACTION_START_CONNECTION",
            )
        } else {
            // The running flag is read at call time and passed in, with the reason stored under a
            // fixed extras key.
            serviceStarter.startBackgroundService(
                isRunning = VpnControlService.isServiceRunning,
                clazz = VpnControlService::class.java,
                action = "com.quarato.ACTION_START_CONNECTION",
                extras = VpnLaunchHelper.bundleForReason(action.reason, "reason_background_start")
            )
        }
    }

    override fun handle(screen: BannerContent, directionWaiting: WaitRequest) {
        // The cast sits outside runCatching, so a subject that is not a ServiceCommand throws
        // instead of being logged.
        val subject = screen as ServiceCommand
        runCatching {
            when (subject) {
                ServiceCommand.StartService.INSTANCE -> {
                    serviceStarter.launchService(
                        clazz = VpnControlService::class.java,
                        action = "com.quarato.ACTION_START_SERVICE"
                    )
                }

                is ServiceCommand.StartConnection -> {
                    // logDebug runs after the start call returns, so the message is written only
                    // when starting did not throw.
                    startVpnConnection(subject).logDebug { "StartConnection(reason = ${subject.reason})" }
                }

                ServiceCommand.StopConnection.INSTANCE -> {
                    serviceStarter.launchService(
                        clazz = VpnControlService::class.java,
                        action = "com.quarato.ACTION_STOP_CONNECTION"
                    )
                }

                ServiceCommand.StopForegroundService.INSTANCE -> {
                    serviceStarter.launchService(
                        clazz = VpnControlService::class.java,
                        action = "com.quarato.ACTION_STOP_SERVICE"
                    )
                }

                is ServiceCommand.AutoStartOnBoot -> {
                    // start vpn connection automatically on phone start
                    serviceStarter.startBackgroundService(
                        isRunning = VpnControlService.isServiceRunning,
                        clazz = VpnControlService::class.java,
                        action = "com.quarato.ACTION_START_ON_BOOT",
                        extras = VpnLaunchHelper.bundleForAutoStart(subject.reason, "reason_start_on_boot")
                    ).logDebug { "AutoStartOnBootService(reason = ${subject.reason})" }
                }
            }
        }.onFailure { throwable ->
            withSafeLogger { logger -> logger.error { throwable.wrapIntoThrowable({ "error during launching VpnControlService" }) } }
        }
    }
}
