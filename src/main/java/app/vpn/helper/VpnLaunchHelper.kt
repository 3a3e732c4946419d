package app.vpn.helper

import android.os.Bundle
import app.service.command.ServiceCommand
import device.DeviceMemoryInfo
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.TimeSource

/** What starting the VPN needs besides the launch itself. */
object VpnLaunchHelper {

    /**
     * Whether a cancelled VPN permission prompt was refused by the system because another app's VPN
     * is always on, rather than by the user: the system answers at once, before a person could. A
     * device short of memory takes longer to show the prompt, so it gets more time.
     */
    fun isOtherVpnEnabled(memoryInfo: DeviceMemoryInfo, cancelledAt: TimeSource.Monotonic.ValueTimeMark): Boolean {
        val systemAnswerTime = if (memoryInfo.isLowMemory) 1000.milliseconds else 500.milliseconds
        return cancelledAt.elapsedNow() < systemAnswerTime
    }

    /** The extras of a connection started in the background: why it started. */
    fun bundleForReason(reason: ServiceCommand.StartConnection.ConnectionStartReason, key: String): Bundle =
        Bundle().apply { putSerializable(key, reason) }

    /** The extras of a start at boot or after an update: which of the two. */
    fun bundleForAutoStart(reason: ServiceCommand.AutoStartOnBoot.AutoStartReason, key: String): Bundle =
        Bundle().apply { putSerializable(key, reason) }
}
