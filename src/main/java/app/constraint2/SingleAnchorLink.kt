/*
 * Serializable spec binding one Alignment side to one ConstraintAnchor, with margin and goneMargin
 * both defaulting to ConstraintFactory.zeroDimension.
 */
package app.constraint2

import app.units.DimensionValue
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The margins are Contextual, so the SerializersModule must supply a DimensionValue serializer;
 * the fixed SerialName keeps the encoded type name apart from this package.
 */
@Serializable
@SerialName("com.quarato.base.dynamiccontent.view.domain.entity.constraintlayout.SingleAnchorLink")
public data class SingleAnchorLink<T1 : Alignment, T2 : ConstraintAnchor>(
  public val side: T1,
  public val anchor: T2,
  @Contextual
  public val margin: DimensionValue = ConstraintFactory.zeroDimension,
  @Contextual
  public val goneMargin: DimensionValue = ConstraintFactory.zeroDimension,
) : ConstraintSpec()
