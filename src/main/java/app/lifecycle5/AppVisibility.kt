package app.lifecycle5

/**
 * Only two states exist, so a when over this sealed class needs no else branch.
 */
sealed class AppVisibility {
    data object Background : AppVisibility()
    data object Foreground : AppVisibility()
}
