/*
 * View state holding one navigation request, consumed by default.
 */
package app.deeplink2

import app.events5.ConsumedEvent
import app.events5.Consumer
import app.router.RequestHolder

data class DeepLinkViewState(
    val navigate: Consumer<RequestHolder> = ConsumedEvent
)
