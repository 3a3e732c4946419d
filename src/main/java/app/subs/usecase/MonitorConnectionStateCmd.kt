package app.subs.usecase

import app.billing4.ProductType
import app.store2.StoreApi

/**
 * Fetches the subscription purchases from the [StoreApi].
 */
internal class MonitorConnectionStateCmd(
    private val storeApi: StoreApi,
) : MonitorConnectToServerEventsCmd {
    /**
     * Only the SUBS product type is requested; other purchase types are never fetched.
     */
    override suspend operator fun invoke() = storeApi.fetch(listOf(ProductType.SUBS))
}
