/*
 * Builds a Flow<Boolean> that reports, for each ScreenInfo from a lazily provided flow, whether
 * the screen's width or height reaches a threshold converted to pixels. createFlow fetches a
 * source flow on each call and wraps the comparing flow with ResultHelpers.async, and the
 * comparison happens for each emitted ScreenInfo.
 */
package app.rule.flow

import app.display.ScreenInfo
import app.lazy.LazyProvider
import app.result.Loadable
import app.result.ResultHelpers
import app.rule.threshold.HeightThreshold
import app.rule.threshold.ScreenThreshold
import app.rule.threshold.WidthThreshold
import app.transform.Transformer
import app.units.DimensionResolver
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class RuleFlowFactory(
    private val factory: LazyProvider<Flow<ScreenInfo>>
) : SessionConnector {

    override fun createFlow(transformer: Transformer, threshold: ScreenThreshold): Loadable<Flow<Boolean>> {
        val source = factory()
        return ResultHelpers.async(RuleComparisonFlow(source, threshold))
    }

    private class RuleComparisonFlow(
        private val flow: Flow<ScreenInfo>,
        private val threshold: ScreenThreshold
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            flow.collect(RuleComparisonEmitter(collector, threshold))
        }

        private class RuleComparisonEmitter(
            private val collector: FlowCollector<Boolean>,
            private val threshold: ScreenThreshold
        ) : FlowCollector<ScreenInfo> {
            override suspend fun emit(value: ScreenInfo) {
                val density = value.density
                // As an expression without else, this when must be exhaustive, so a new
                // ScreenThreshold subtype needs a branch here.
                val currentDimension = when (threshold) {
                    is WidthThreshold -> value.getScreenSize().width()
                    is HeightThreshold -> value.getScreenSize().height()
                }
                val limitInPx = DimensionResolver.toPixels(density, threshold.check())
                // Reaching the limit counts: if the limit resolves to 600 px, a 600 px dimension
                // emits true and 599 emits false.
                val result = currentDimension >= limitInPx
                collector.emit(result)
            }
        }
    }
}
