/*
 * Sealed base type for painters, which PainterDrawables resolves into drawables by subtype.
 */
package app.painter

sealed class Painter
