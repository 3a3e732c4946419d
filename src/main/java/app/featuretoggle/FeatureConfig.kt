/*
 * Serializable holder pairing a contextually serialized BooleanParam flag, which defaults to
 * BooleanParam.Default, with a generic extra payload.
 */
package app.featuretoggle

import app.transform.BooleanParam
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
class FeatureConfig<T>(
    @Contextual
    val isEnabled: BooleanParam = BooleanParam.Default,
    val extra: T,
) {
    /**
     * A plain class gets no generated toString, so it is written here.
     */
    override fun toString(): String = "FeatureConfig(isEnabled=$isEnabled, extra=$extra)"
}
