package model

import app.dynamiccontent2.DynamicContentScreen
import app.dynamiccontent.entity.Element as ConfigKey

/**
 * The dynamic content screen's state, which its messages reduce: the screen it shows (none yet:
 * [DynamicContentScreen.default]) and that screen's content, once loaded.
 */
data class MessageContext(
    val currentScreen: DynamicContentScreen = DynamicContentScreen.default,
    val config: ConfigKey? = null,
)
