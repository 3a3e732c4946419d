/*
 * A sealed type with no members of its own, extending BaseTransformer.
 */
package feature.base

import app.transform.BaseTransformer

sealed class FeatureBase : BaseTransformer()
