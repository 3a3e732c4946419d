package app.vpn.source

/** Where a [app.vpn.VpnAction] came from (the extra vpn_action_source). */
enum class ActionSource {
    NONE,
    WIDGET,
    VPN_NOTIFICATION,
}
