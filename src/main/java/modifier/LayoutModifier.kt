/*
 * Sealed element-modifier base; every subclass must be declared in this package and module.
 */
package modifier

sealed class LayoutModifier : Modifier.ElementModifier()
