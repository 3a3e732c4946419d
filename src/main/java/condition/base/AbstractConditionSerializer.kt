/*
 * Declares a sealed BaseTransformer subclass with no members of its own.
 */
package condition.base

import app.transform.BaseTransformer

sealed class AbstractConditionSerializer : BaseTransformer()
