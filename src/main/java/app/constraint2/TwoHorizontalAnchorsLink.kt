/*
 * Serializable MultiAnchorLink holding a top and a bottom HorizontalAnchor, each with its own
 * margin and gone margin, all defaulting to ConstraintFactory.zeroDimension, plus a bias
 * defaulting to BiasDefaults.bias.
 */
package app.constraint2

import app.result.PercentFloat
import app.units.DimensionValue
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is Contextual, so encoding and decoding need serializers for HorizontalAnchor,
 * DimensionValue and PercentFloat registered in the SerializersModule.
 */
@Serializable
@SerialName("com.quarato.base.dynamiccontent.view.domain.entity.constraintlayout.TwoHorizontalAnchorsLink")
public data class TwoHorizontalAnchorsLink(
  @Contextual
  public val top: HorizontalAnchor,
  @Contextual
  public val bottom: HorizontalAnchor,
  @Contextual
  public val topMargin: DimensionValue = ConstraintFactory.zeroDimension,
  @Contextual
  public val bottomMargin: DimensionValue = ConstraintFactory.zeroDimension,
  @Contextual
  public val topGoneMargin: DimensionValue = ConstraintFactory.zeroDimension,
  @Contextual
  public val bottomGoneMargin: DimensionValue = ConstraintFactory.zeroDimension,
  @Contextual
  public val bias: PercentFloat = BiasDefaults.bias,
) : MultiAnchorLink()
