package app.dynamiccontent.entity

/**
 * Adds the ordered list of child elements, on top of a modifier.
 */
sealed class ChainElement : ModifiedElement() {
  abstract val elements: List<Element>
}
