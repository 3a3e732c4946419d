/*
 * A per-ad-place config source that forwards each call to a delegate built by
 * AdPlaceConfigSource.create from the factory, the transformer and an item-to-config selector.
 */
package advertising

import app.advertising.AdPlaceId
import app.transform.Transformer

class KeyedFlowMapper(
    subscriptionFlowFactory: SubscriptionFlowFactory,
    transformer: Transformer,
) : AdPlaceConfigSource {

    private val delegate: AdPlaceConfigSource =
        AdPlaceConfigSource.create(
            subscriptionFlowFactory,
            { it.config },
            transformer,
        )

    override suspend fun invoke(p1: AdPlaceId) = delegate(
        p1
    )
}
