/*
 * Turns the config stream for a query and settings into a stream of ResolvedFeatureConfig values.
 * Each config from ActionMapper starts a fresh inner flow built by applyTransform from its
 * isEnabled value. Every value from that inner flow is wrapped together with the extra of the same
 * config.
 */
package app.checkout

import kotlinx.coroutines.flow.distinctUntilChanged
import app.featuretoggle.FeatureConfig
import app.featuretoggle.ResolvedFeatureConfig
import app.featuretoggle.Settings2
import app.functional.Query
import app.remoteconfig2.ActionMapper
import app.transform.Transformer
import app.transform.applyTransform
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flatMapLatest

private class FeatureStateMapper(
    private val source: ActionMapper,
    private val delegate: Transformer
) : CheckoutFactory, Transformer by delegate {

    override fun create(query: Query, settings: Settings2): Flow<Any?> {
        // flatMapLatest cancels the previous config's inner flow when a new config arrives, so old
        // isEnabled results never follow a newer config; distinctUntilChanged then drops
        // consecutive equal results.
        return source.map(query, settings).flatMapLatest {
            toStateFlow(it as FeatureConfig<*>)
        }.distinctUntilChanged()
    }

    private fun toStateFlow(config: FeatureConfig<*>): Flow<Any?> {
        return FeatureStateCollector(
            source = this.applyTransform(config.isEnabled),
            config = config
        )
    }

    class FeatureStateCollector(
        private val source: Flow<Any?>,
        private val config: FeatureConfig<*>
    ) : Flow<Any?> {
        override suspend fun collect(collector: FlowCollector<Any?>) {
            source.collect(
                FeatureStateEmitter(
                    collector = collector,
                    config = config
                )
            )
        }

        class FeatureStateEmitter(
            private val collector: FlowCollector<Any?>,
            private val config: FeatureConfig<*>
        ) : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                // The transformed value must be a Boolean or this cast throws; extra is copied
                // from the config that started this inner flow.
                val resolvedConfig = ResolvedFeatureConfig(
                    isEnabled = value as Boolean,
                    extra = config.extra
                )
                collector.emit(resolvedConfig)
            }
        }
    }
}
