package app.transform

import app.result.Loadable

/**
 * A Transformer that hands each condition, together with itself, to fn.
 */
class FunctionObservable(
    private val fn: (Transformer, BooleanParam) -> Loadable<*>,
) : Transformer {
    override fun transform(value: BooleanParam): Loadable<*> = fn(this, value)
}
