package app.layout

import app.transform.BaseTransformer
import app.units.Dp

/**
 * A condition on the content's size, given as a dimension; the subscription banner's default position config names it.
 * Like every condition that is no built-in one, it is judged by the evaluator registered for its class.
 */
data class ContentValue(val value: Dp) : BaseTransformer()
