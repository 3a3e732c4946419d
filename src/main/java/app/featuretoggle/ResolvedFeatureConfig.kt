/*
 * Plain-Boolean counterpart of FeatureConfig; the extra payload may be null.
 */
package app.featuretoggle

data class ResolvedFeatureConfig<T : Any>(
    val isEnabled: Boolean,
    val extra: T?,
)
