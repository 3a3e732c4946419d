/*
 * Pure reducers that return a new BannerViewState with an updated Events value; both go through
 * updateEvents, which copies the state with a rebuilt events field.
 */
package app.banner

import app.events5.ConsumedEvent
import app.events5.OneTimeEvent
import app.events5.asEvent
import app.router.RequestHolder

fun navigateTo(
    state: BannerViewState,
    request: RequestHolder
): BannerViewState = state.updateEvents {
    copy(navigate = request.asEvent())
}

// Queues the ad unit that follows the last requested one, or a consumed event when none is left.
fun withLoadParams(
    state: BannerViewState
): BannerViewState = state.updateEvents {
    val adUnitIds = state.adUnitIds
    val loadedParams = (state.events.loadParams as? OneTimeEvent<BannerLoadParams?>)?.content?.adUnitId
    // With ids [a, b] and a last request for a, index 0 gives b next; a consumed event or an id
    // missing from the list gives -1, so the first id is queued, and after b nothing is left.
    val loadedParamsIndex = loadedParams?.let { state.adUnitIds.indexOf(it) } ?: -1
    val nextParams = adUnitIds.getOrNull(index = loadedParamsIndex + 1)
    copy(
        loadParams = nextParams
            ?.let { OneTimeEvent(BannerLoadParams(it, state.rdpStatus)) }
            ?: ConsumedEvent
    )
}

fun BannerViewState.updateEvents(
    block: Events.() -> Events
): BannerViewState = copy(events = events.block())
