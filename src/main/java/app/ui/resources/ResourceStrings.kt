package app.ui.resources

import com.free.vpn.R

/** Strings of the always-on VPN guidance that its screens name by role. */
object ResourceStrings {
    val enableVpnPermissionName: Int = R.string.enable_vpn_permission_name
    val enableVpnPermissionTitle: Int = R.string.enable_vpn_permission_title
    val enableVpnPermissionSubtitle: Int = R.string.enable_vpn_permission_subtitle
}
