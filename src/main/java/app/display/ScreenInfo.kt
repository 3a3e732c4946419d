/*
 * Groups a screen's density values with its screen size in one value.
 */
package app.display

data class ScreenInfo(
    val density: Density,
    val screenSize: ScreenSize
)
