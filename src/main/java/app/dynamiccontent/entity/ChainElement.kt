package app.dynamiccontent.entity

import app.constraint2.ConstraintRef

/**
 * Adds the ordered list of constraint references a chain links, on top of a modifier.
 */
sealed class ChainElement : ModifiedElement() {
  abstract val elements: List<ConstraintRef>
}
