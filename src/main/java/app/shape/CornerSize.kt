/*
 * Sealed root for corner sizes, so every subclass stays in this package and module.
 */
package app.shape

sealed class CornerSize
