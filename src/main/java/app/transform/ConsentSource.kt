package app.transform

import app.result.Loadable
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

/**
 * The condition evaluator: it combines the built-in conditions itself and hands every other
 * condition (a BaseTransformer) to the handler that handlerOf finds for it, with this evaluator so
 * that the handler can evaluate nested conditions.
 */
class ConsentSource(
    private val handlerOf: (BaseTransformer) -> (Transformer, BaseTransformer) -> Loadable<*>,
) : Transformer {

    override fun transform(value: BooleanParam): Loadable<*> = when (value) {
        IdentityTransform -> Loadable.Sync(true)
        FalseCondition -> Loadable.Sync(false)
        is NotCondition -> Loadable.Async(applyTransform(value.inner).map { !it })
        is ConcatObservable -> Loadable.Async(
            combine(applyTransform(value.left), applyTransform(value.right)) { left, right -> left && right },
        )
        is MergedObservable -> Loadable.Async(
            combine(applyTransform(value.left), applyTransform(value.right)) { left, right -> left || right },
        )
        is BaseTransformer -> handlerOf(value)(this, value)
    }
}
