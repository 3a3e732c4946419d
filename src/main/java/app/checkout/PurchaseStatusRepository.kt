/*
 * Turns settings into a stream of resolved feature configs. The store first maps the settings to a
 * config. That config's isEnabled is then passed to applyTransform with this repository as the
 * Transformer, and each result is paired with the config's extra value. Only the newest config's
 * flow is followed, and consecutive equal results are dropped. transform itself forwards to the
 * wrapped client.
 */
package app.checkout

import app.featuretoggle.FeatureConfig
import app.featuretoggle.ResolvedFeatureConfig
import app.featuretoggle.Settings2
import app.remoteconfig2.EffectMapper
import app.result.Loadable
import app.transform.BooleanParam
import app.transform.Transformer
import app.transform.applyTransform
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest

internal class PurchaseStatusRepository(
        private val store: EffectMapper,
        private val client: Transformer,
) : ProductMapper, Transformer {

    private fun buildFlow(settings: FeatureConfig<*>): Flow<ResolvedFeatureConfig<Any>> {
        return settings.createPurchaseFlow()
    }

    private fun FeatureConfig<*>.createPurchaseFlow(): Flow<ResolvedFeatureConfig<Any>> {
        // The qualified this makes the repository, not the FeatureConfig this extension runs on,
        // the receiver of applyTransform.
        return this@PurchaseStatusRepository.applyTransform(isEnabled)
                .map { ResolvedFeatureConfig(it, extra) }
    }

    // Follows only the latest configuration and drops repeated results.
    override fun map(settings: Settings2)= store.map(settings)
            .transformLatest { emitAll(buildFlow(it as FeatureConfig<*>)) }
            .distinctUntilChanged()

    /**
     * Delegates unchanged to the wrapped client, so this class adds no transformation of its own.
     */
    override fun transform(param: BooleanParam): Loadable<*> {
        return client.transform(param)
    }
}
