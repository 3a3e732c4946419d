/*
 * Sealed base type for the brushes that fill shape drawables, such as SolidColor.
 */
package app.painter

sealed class Brush
