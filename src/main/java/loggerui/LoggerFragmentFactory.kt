package loggerui

import androidx.fragment.app.Fragment
import app.debuglog.DebugLogFragment
import app.debuglog.IkeLogFragment
import app.debuglog.LogFragment
import app.debuglog.OpenVpnLogFragment

/**
 * The log screen's tabs in the order of LoggerActivity's titles: All (the app's VPN lines of the
 * device log), Open (OpenVPN), IKE (ikev2.log) and SuperProto (the super protocol's debug log).
 */
object LoggerFragmentFactory {
    @JvmStatic
    fun create(position: Int): Fragment = when (position) {
        0 -> LogFragment()
        1 -> OpenVpnLogFragment()
        2 -> IkeLogFragment()
        3 -> DebugLogFragment()
        else -> throw IllegalArgumentException("No log tab at position $position")
    }
}
