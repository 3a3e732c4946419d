/*
 * Copy-based helpers that replace only the state's events; requestAdConfig stores the request as a
 * navigate event.
 */
package ui.banner

import app.router.RequestHolder
import app.events5.eventOf

fun NativeBannerViewState.requestAdConfig(adConfigId: RequestHolder) = update {
    it.copy(navigate = eventOf(adConfigId))
}

fun NativeBannerViewState.update(block: (Events) -> Events) =
    copy(events = block(events))
