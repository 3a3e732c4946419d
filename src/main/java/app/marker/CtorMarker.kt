/*
 * Declares a sealed class whose private constructor limits subclasses to its own body.
 */
package app.marker

sealed class CtorMarker private constructor()
