/*
 * Pairs display density with font scale; the empty companion allows companion extensions.
 */
package app.display

data class Density(
    val density: Float,
    val fontScale: Float
) {
    companion object
}
