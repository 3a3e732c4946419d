package app.transform

/**
 * A condition. A Transformer turns it into a flow of booleans: the built-in ones below are
 * combined directly, every other condition is a BaseTransformer, handled by the evaluator
 * registered for its class.
 */
sealed class BooleanParam {
    companion object {
        /**
         * The condition of a value that does not state one: false.
         */
        val Default: BooleanParam
            get() = FalseCondition
    }
}

/**
 * Always true.
 */
data object IdentityTransform : BooleanParam()

/**
 * Always false.
 */
data object FalseCondition : BooleanParam()

typealias FalseObservable = FalseCondition

/**
 * True while inner is false.
 */
data class NotCondition(val inner: BooleanParam) : BooleanParam()

typealias NotObservable = NotCondition

/**
 * True while both left and right are true.
 */
data class ConcatObservable(val left: BooleanParam, val right: BooleanParam) : BooleanParam()

/**
 * True while left or right is true.
 */
data class MergedObservable(val left: BooleanParam, val right: BooleanParam) : BooleanParam()
