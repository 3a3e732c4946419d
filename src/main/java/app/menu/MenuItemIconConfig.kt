package app.menu

import android.widget.ImageView

/**
 * UI model describing the icon resources for a single menu item.
 *
 * Holds the [iconView] together with its [defaultIcon] and [indicatorIcon].
 */
data class MenuItemIconConfig(
    val iconView: ImageView,
    val defaultIcon: Int,
    val indicatorIcon: Int,
)
