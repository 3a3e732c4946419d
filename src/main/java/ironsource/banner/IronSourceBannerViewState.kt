/*
 * Immutable banner screen state: the IronSource initialization flag, false by default, plus
 * pending events.
 */
package ironsource.banner

internal data class IronSourceBannerViewState(
    val isIronSourceInitialized: Boolean = false,
    val events: Events = Events(),
)
