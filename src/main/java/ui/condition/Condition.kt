/*
 * Sealed root of the condition types, so its subclasses must live in this package and module.
 */
package ui.condition

sealed class Condition : app.transform.BaseTransformer()
