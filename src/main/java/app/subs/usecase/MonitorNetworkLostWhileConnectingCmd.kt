package app.subs.usecase

import app.billing4.ProductType
import app.store2.StoreApi

/**
 * Refreshes the subscription purchases through the [StoreApi].
 */
internal class MonitorNetworkLostWhileConnectingCmd(
    private val storeApi: StoreApi,
) : ConsentPresenceCheck {
    /**
     * The refresh covers only SUBS, and its result is returned as is.
     */
    override suspend operator fun invoke() = storeApi.refresh(listOf(ProductType.SUBS))
}
