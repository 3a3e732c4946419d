package app.vpn.source

/** Where a VPN action came from; the intents carry it by name (vpn_action_source). */
enum class ActionSource {
    NONE,
    WIDGET,
    VPN_NOTIFICATION,
}
