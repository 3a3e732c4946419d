package app.flow6

import app.velvevio.combine2
import app.result.Loadable
import app.result.ResultHelpers
import app.textdata.TextData
import app.textdata.TextHandler
import app.textdata.toFlow
import app.transform.BooleanParam
import app.transform.BooleanParamDefaults
import app.transform.TransformUtils
import app.transform.Transformer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import ui.condition.Condition
import ui.condition.MappedKey
import ui.condition.TextStateValueCondition

/**
 * Bridges the input flow of map updates to a downstream flow of
 * resolved values.
 *
 * Each resolution looks up the value stored under the condition's key in
 * every map update and switches to the flow derived from it.
 */
class LookupFlowResolver(
    private val sourceFlow: Flow<Map<out Any, Any?>>,
    private val delegate: TextHandler,
) : FlowFactory, TextHandler by delegate {

    /**
     * Produces a reactive flow of values derived from a keyed condition
     * against a source of state updates.
     */
    override fun invoke(transformer: Transformer, condition: Condition): Loadable<Flow<Any?>> {
        // With no else branch, a new Condition subtype stops this from compiling until it is
        // handled here.
        val emission: Flow<Any?> = when (condition) {
            is MappedKey -> resolveMapped(transformer, condition)
            is TextStateValueCondition -> resolveWithFallback(condition)
        }
        // Always a success; lookup and cast failures surface only once the flow is collected.
        return ResultHelpers.async(data = emission)
    }

    /**
     * Projects the mapped-key branch of a condition through the
     * caller-supplied [transformer].
     */
    private fun resolveMapped(transformer: Transformer, condition: MappedKey): Flow<Any?> {
        // A missing or null entry falls back to the default, and a value of another type throws
        // ClassCastException.
        val valueFlow: Flow<BooleanParam> = sourceFlow.map { map ->
            map[condition.ref] as BooleanParam? ?: BooleanParamDefaults.DEFAULT
        }
        // Each update cancels the previous transformed flow, so only the latest param keeps
        // emitting.
        return valueFlow.transformLatest { param ->
            emitAll(
                flow = TransformUtils.applyTransform(
                    transformer = transformer,
                    param = param,
                ),
            )
        }
    }

    /**
     * Combines the condition's own text with the text found under its key,
     * emitting whether both are equal.
     */
    private fun resolveWithFallback(condition: TextStateValueCondition): Flow<Any?> {
        val conditionValue = toFlow(condition.value)
        // A missing or null entry falls back to LazyProvider.empty(), and a non-TextData value
        // throws ClassCastException.
        val valueFlow: Flow<TextData> = sourceFlow.map { map ->
            (map[condition.ref] ?: LazyProvider.empty()) as TextData
        }
        val resolvedValue: Flow<Any?> = valueFlow.transformLatest { text ->
            emitAll(flow = toFlow(text))
        }
        return combine2(conditionValue, resolvedValue, CharSequence::equals)
    }
}
