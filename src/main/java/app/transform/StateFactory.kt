package app.transform

import kotlinx.coroutines.flow.first

object StateFactory {
    /**
     * The constant condition: IdentityTransform for true, FalseCondition for false.
     */
    fun create(value: Boolean): BooleanParam = if (value) IdentityTransform else FalseCondition

    /**
     * The condition's current value, as its transformer reports it first.
     */
    suspend fun evaluate(transformer: Transformer, condition: BooleanParam): Boolean =
        transformer.applyTransform(condition).first()

    suspend fun evaluateOnce(transformer: Transformer, condition: BooleanParam): Boolean =
        transformer.applyTransform(condition).first()
}
