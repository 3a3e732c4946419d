/*
 * Resolves one feature's config by taking the first map emitted by the injected CheckoutAction
 * flow and looking up the given settings key in it. run and runWithRetry both call verify first,
 * so they suspend until the source emits once, then hand the config and the callbacks to
 * SuspendBranches. Transformer calls are forwarded to the delegate, and this provider passes
 * itself to SuspendBranches along with the config.
 */
package app.checkout

import kotlinx.coroutines.flow.first
import app.coroutines2.SuspendBranches
import app.featuretoggle.FeatureConfig
import app.featuretoggle.Settings2
import app.transform.Transformer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FeatureFlowProvider(
    private val featureProvider: CheckoutAction,
    private val delegate: Transformer
) : Transformer by delegate, CheckoutRunner {

    @Suppress("UNCHECKED_CAST")
    override suspend fun run(feature: Settings2, onEnabled: Function2<Any?, Any?, Any?>, onDisabled: Function2<Any?, Any?, Any?>): Any? {
        // verify returns the first value of buildFlow, which only ever emits FeatureConfig, so
        // this cast holds whenever verify returns.
        val config = verify(feature) as FeatureConfig<*>
        // The choice between onEnabled and onDisabled is made by SuspendBranches.runIfElse, and
        // its result is returned unchanged.
        return SuspendBranches.runIfElse(this, config, onEnabled as suspend (Any?) -> Any?, onDisabled as suspend (Any?) -> Any?)
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun runWithRetry(feature: Settings2, onEnabled: Function2<Any?, Any?, Any?>, onDisabled: Function2<Any?, Any?, Any?>) {
        val config = verify(feature) as FeatureConfig<*>
        // The value returned from the enabled step is fed into runIfFalse, so whether onDisabled
        // runs depends on that result rather than on the config directly.
        val result = SuspendBranches.runIfTrueOnce(this, config, onEnabled as suspend (Any?) -> Any?)
        SuspendBranches.runIfFalse(this, result, onDisabled as suspend (Any?) -> Any?)
    }

    override suspend fun verify(feature: Settings2): Any? {
        // first() stops collecting after one config, so later map updates are never seen here; a
        // source that completes without emitting makes this throw NoSuchElementException.
        return buildFlow(feature).first()
    }

    fun buildFlow(feature: Settings2): Flow<FeatureConfig<*>> {
        // featureProvider is invoked on every call, so each verify collects its own subscription
        // to the source.
        return FeatureFlowMapCollector(featureProvider.invoke(), feature)
    }

    class FeatureFlowMapCollector(
        private val source: Flow<Any?>,
        private val settings: Settings2
    ) : Flow<FeatureConfig<*>> {
        override suspend fun collect(collector: FlowCollector<FeatureConfig<*>>) {
            source.collect(FeatureFlowMapEmitter(collector, settings))
        }

        class FeatureFlowMapEmitter(
            private val collector: FlowCollector<FeatureConfig<*>>,
            private val settings: Settings2
        ) : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                // Each emission must be a Map, or this throws ClassCastException; a missing key or
                // a non-FeatureConfig value becomes null and fails the check below.
                val config = (value as Map<*, *>)[settings] as? FeatureConfig<*>
                requireNotNull(config) { "Feature $settings is not available. Did you forget to initialize it?" }
                collector.emit(config)
            }
        }
    }
}
