/*
 * Sealed root of the shape hierarchy, holding no state itself.
 */
package app.shape

sealed class Shape
