/*
 * Pairs a start and an end vertical anchor into one ConstraintLinkable, with per-side margins,
 * per-side gone margins and a bias, all as immutable serializable values.
 */
package app.constraint2

import app.result.PercentFloat
import app.units.DimensionValue
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only the two anchors are required. Margins default to the shared zero dimension and bias to
 * BiasDefaults.bias, so decoded data may leave them out, and equality compares all seven
 * properties.
 */
@Serializable
@SerialName("com.quarato.base.dynamiccontent.view.domain.entity.constraintlayout.TwoVerticalAnchorsLink")
data class TwoVerticalAnchorsLink(
  @Contextual val start: VerticalAnchor,
  @Contextual val end: VerticalAnchor,

  @Contextual val startMargin: DimensionValue = ConstraintFactory.zeroDimension,
  @Contextual val endMargin: DimensionValue = ConstraintFactory.zeroDimension,

  @Contextual val startGoneMargin: DimensionValue = ConstraintFactory.zeroDimension,
  @Contextual val endGoneMargin: DimensionValue = ConstraintFactory.zeroDimension,

  @Contextual override val bias: PercentFloat = BiasDefaults.bias,
) : ConstraintLinkable()
