/*
 * Serializable vertical chain of constraint references, exposed to Container through its children
 * and style.
 */
package app.dynamiccontent.entity

import app.constraint2.ChainStyle
import app.constraint2.ConstraintRef
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each ConstraintRef in the list is Contextual, so its serializer must be registered at runtime.
 */
@Serializable
@SerialName("com.quarato.base.dynamiccontent.view.domain.entity.VerticalChain")
data class VerticalChain(
  val elements: List<@Contextual ConstraintRef>,
  val chainStyle: ChainStyle
) : Container() {
  /**
   * Exposes chainStyle as the Container style.
   */
  override val style: ChainStyle
    get() = chainStyle

  /**
   * The elements list, unchanged.
   */
  override val children: List<ConstraintRef>
    get() = elements
}
