/*
 * Holds a link between two vertical absolute anchors as immutable serializable data: each side has
 * its own margin and gone margin, and the link has a bias inherited from ConstraintLinkable.
 */
package app.constraint2

import app.result.PercentFloat
import app.units.DimensionValue
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.base.dynamiccontent.view.domain.entity.constraintlayout.TwoVerticalAbsoluteAnchorsLink")
data class TwoVerticalAbsoluteAnchorsLink(
  @Contextual val absoluteLeft: VerticalAbsoluteAnchor,
  @Contextual val absoluteRight: VerticalAbsoluteAnchor,

  @Contextual val absoluteLeftMargin: DimensionValue = ConstraintFactory.zeroDimension,
  @Contextual val absoluteRightMargin: DimensionValue = ConstraintFactory.zeroDimension,

  @Contextual val absoluteLeftGoneMargin: DimensionValue = ConstraintFactory.zeroDimension,
  @Contextual val absoluteRightGoneMargin: DimensionValue = ConstraintFactory.zeroDimension,

  @Contextual override val bias: PercentFloat = BiasDefaults.bias,
) : ConstraintLinkable()
