/*
 * Turns this serializable setting into a navigation bar color message; create ignores both its
 * arguments and forwards the stored fields, so Color2.Unset reaches the command unchanged.
 */
package semantics

import app.events5.Msg
import app.events5.fromMsg as toMsg
import app.session4.SetNavigationBarColorCmd
import graphics.Color2
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Sets the navigation bar color. To use the default value, use
 * [color]=[Color2.Unset].
 */
@Serializable
@SerialName("com.example.base.dynamiccontent.domain.entity.semantics.OnSetNavigationBarColor")
data class OnSetNavigationBarColor(
    @Contextual
    val color: Color2 = Color2.Unset,
    val isDarkIcons: Boolean,
    val isNavigationBarContrastEnforced: Boolean = true
) : MsgFactory() {

    override suspend fun create(provider: ConsentStatusProvider, value: Any?): Msg {
        // Arguments are positional, so their order must match the command's parameters: color,
        // dark icons, then contrast enforcement.
        return SetNavigationBarColorCmd(color, isDarkIcons, isNavigationBarContrastEnforced).toMsg()
    }
}
