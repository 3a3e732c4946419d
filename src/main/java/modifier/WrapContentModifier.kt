/*
 * A layout modifier that carries only a direction, and equal directions make equal modifiers.
 */
package modifier

data class WrapContentModifier(val direction: Direction) : LayoutModifier()
