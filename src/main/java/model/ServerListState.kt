package model

import app.connect3.Server
import app.events5.ConsumedEvent
import app.events5.Consumer
import app.router.RequestHolder
import kotlin.time.Duration

/**
 * What the server location screen shows: the locations of each tab, the fastest one of the Free and VIP tabs, the
 * pings measured so far (by host), whether the list is loading, the selected page and whether the header shows;
 * navigation holds the one-time commands for the activity's router and for the nested host.
 */
data class ServerListState(
    val navigation: Navigation = Navigation(),
    val isLoading: Boolean = false,
    val page: Int = 0,
    val isContentVisible: Boolean = false,
    val servers: Map<ServerTabType, List<Server>> = emptyMap(),
    val fastest: Map<ServerTabType, Server> = emptyMap(),
    val pings: Map<String, Duration> = emptyMap(),
) {
    data class Navigation(
        val activityEvent: Consumer<RequestHolder> = ConsumedEvent,
        val hostEvent: Consumer<RequestHolder> = ConsumedEvent,
    )
}
