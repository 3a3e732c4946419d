package app.featuretoggle

import app.result.Loadable
import app.transform.BaseTransformer
import app.transform.BooleanParam
import app.transform.ConcatObservable
import app.transform.FalseCondition
import app.transform.IdentityTransform
import app.transform.MergedObservable
import app.transform.NotCondition
import app.transform.Transformer
import app.transform.applyTransform
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

/**
 * Evaluates the built-in conditions of a feature config: true, false, not, and, or. A condition
 * of another class has no evaluator here and fails with an [IllegalArgumentException].
 */
class ConditionTransformer : Transformer {
    override fun transform(value: BooleanParam): Loadable<*> =
        when (value) {
            IdentityTransform -> Loadable.Sync(true)
            FalseCondition -> Loadable.Sync(false)
            is NotCondition -> Loadable.Async(applyTransform(value.inner).map { !it })
            is ConcatObservable ->
                Loadable.Async(combine(applyTransform(value.left), applyTransform(value.right)) { left, right -> left && right })
            is MergedObservable ->
                Loadable.Async(combine(applyTransform(value.left), applyTransform(value.right)) { left, right -> left || right })
            is BaseTransformer -> throw IllegalArgumentException("No evaluator for condition $value")
        }
}
