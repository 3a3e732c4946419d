/*
 * Sealed base for element modifiers; subclasses must share this package and module.
 */
package modifier

sealed class ModifierBase: Modifier.ElementModifier() {

}
