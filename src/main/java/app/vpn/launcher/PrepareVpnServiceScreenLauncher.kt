/*
 * Opens the system VPN permission screen for a PrepareVpnState request and turns the returned
 * activity result into a PrepareResult. The router calls handle, which saves a monotonic time mark
 * and then does one of two things. It either launches the consent intent through the host's result
 * holder or, when VpnService.prepare returns null, delivers RESULT_OK at once. Failures are logged
 * and delivered as one of two private result codes. handleActivityResult then maps the code,
 * checking a cancel against device memory info and the saved mark to tell a plain cancel from
 * another VPN being enabled.
 */
package app.vpn.launcher

import android.app.Activity
import android.net.VpnService
import androidx.activity.result.ActivityResult
import app.result.nameOf
import app.router.BannerContent
import app.router.ReplaceHandler
import app.router.WaitRequest
import app.service.command.PrepareVpnState
import app.service.command.PrepareVpnState.PrepareResult
import app.state.supplier.StateSupplier
import app.vpn.helper.VpnLaunchHelper
import device.DeviceMemoryInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import logging.withSafeLogger
import logging.wrapIntoThrowable
import navigation.host.FragmentNavHost
import kotlin.time.TimeSource

internal class PrepareVpnServiceScreenLauncher(
    private val getDeviceMemoryInfoUseCase: StateSupplier,
) : ReplaceHandler {

    /**
     * Stays null until prepareVpnService first runs; while null, a cancel is reported as plain
     * CANCELED without reading memory info.
     */
    private var pendingPermissionRequest: TimeSource.Monotonic.ValueTimeMark? = null

    suspend fun handleActivityResult(result: ActivityResult): PrepareResult {
        return when (result.resultCode) {
            Activity.RESULT_OK -> PrepareResult.PREPARED
            Activity.RESULT_CANCELED -> checkVpnPrepared()
            VPN_PREPARE_RESULT_NOT_AVAILABLE_LOCKED -> PrepareResult.NOT_AVAILABLE_LOCKED
            else -> PrepareResult.NOT_AVAILABLE_OTHER
        }
    }

    private suspend fun checkVpnPrepared(): PrepareResult {
        val cancelledAt = pendingPermissionRequest ?: return PrepareResult.CANCELED
        return if (VpnLaunchHelper.isOtherVpnEnabled(getDeviceMemoryInfoUseCase().first() as DeviceMemoryInfo, cancelledAt)) {
            PrepareResult.OTHER_VPN_ENABLED
        } else {
            PrepareResult.CANCELED
        }
    }

    //region prepareVpnService()
    // launch prepare vpn permission UI
    private fun prepareVpnService(action: PrepareVpnState, navHost: FragmentNavHost) {
        runCatching {
            // Marked before prepare is called, so the mark exists even when prepare throws.
            pendingPermissionRequest = TimeSource.Monotonic.markNow()
            VpnService.prepare(navHost.hostActivity)?.let {
                navHost.activityResultHolder.launch(action.nameOf(), it)
            } ?: run {
                navHost.activityResultHolder.deliver(action.nameOf(), ActivityResult(Activity.RESULT_OK, null))
            }
        }.onFailure { throwable ->
            withSafeLogger { logger ->
                logger.error { throwable.wrapIntoThrowable { null } }
            }
            // An IllegalStateException maps to the locked code, which handleActivityResult reports
            // as NOT_AVAILABLE_LOCKED; any other failure becomes NOT_AVAILABLE_OTHER.
            navHost.activityResultHolder.deliver(
                action.nameOf(),
                ActivityResult(
                    if (throwable is IllegalStateException) VPN_PREPARE_RESULT_NOT_AVAILABLE_LOCKED else VPN_PREPARE_RESULT_NOT_AVAILABLE_OTHER,
                    null
                )
            )
        }
    }
    //endregion


    // The router hands the PrepareVpnState screen and the fragment host it navigates from.
    override fun handle(subject: BannerContent, additionalInfo: WaitRequest) {
        // These casts throw ClassCastException if the router passes any other subject or wait
        // request.
        prepareVpnService(subject as PrepareVpnState, additionalInfo as FragmentNavHost)
    }

    override fun toString(): String = "PrepareVpnServiceScreenLauncher(getDeviceMemoryInfoUseCase=$getDeviceMemoryInfoUseCase)"

    override fun hashCode(): Int =
        getDeviceMemoryInfoUseCase.hashCode()

    /**
     * Equality and hash use only the state supplier, so the pending time mark is ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PrepareVpnServiceScreenLauncher) return false

        return getDeviceMemoryInfoUseCase == other.getDeviceMemoryInfoUseCase

    }

    companion object {
        // result codes delivered when the permission screen could not be launched
        private const val VPN_PREPARE_RESULT_NOT_AVAILABLE_LOCKED = 1
        private const val VPN_PREPARE_RESULT_NOT_AVAILABLE_OTHER = 2
    }
}
