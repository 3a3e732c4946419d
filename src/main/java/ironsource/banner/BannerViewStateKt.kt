/*
 * Helpers that return updated copies of the banner view state and change only its events;
 * withNavigation stores a direction as a one-time navigation event.
 */
package ironsource.banner

import app.events5.OneTimeEvent
import app.router.RequestHolder as Direction

internal fun IronSourceBannerViewState.withNavigation(direction: Direction): IronSourceBannerViewState =
    applyEvents { copy(navigate = OneTimeEvent(direction)) }

internal fun IronSourceBannerViewState.applyEvents(
    transform: Events.() -> Events
): IronSourceBannerViewState = copy(
    events = events.run(transform)
)
