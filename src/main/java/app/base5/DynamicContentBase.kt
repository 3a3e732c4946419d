/*
 * Sealed BaseTransformer subtype whose direct subclasses must share this module and package.
 */
package app.base5

import app.transform.BaseTransformer

sealed class DynamicContentBase : BaseTransformer()
