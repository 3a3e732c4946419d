/*
 * Pending one-shot banner actions; both start consumed, so nothing fires until a reducer queues
 * one.
 */
package app.banner

import app.events5.ConsumedEvent
import app.events5.Consumer
import app.router.RequestHolder

data class Events(
    val loadParams: Consumer<BannerLoadParams?> = ConsumedEvent,
    val navigate: Consumer<RequestHolder?> = ConsumedEvent
)
