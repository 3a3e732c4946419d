/*
 * A condition that holds one argument key, built on the transformer base.
 */
package app.condition2

import app.transform.BaseTransformer
import uri.ArgumentKey

data class IsArgumentPresentCondition(val ref: ArgumentKey) : BaseTransformer()
