/*
 * A serializable message factory that applies one color and icon style to both system bars. It
 * bundles a status-bar command and a navigation-bar command into one message.
 */
package semantics

import app.events5.Msgs
import app.events5.Msg
import graphics.Color2 as Color
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.session4.SetNavigationBarColorCmd
import app.session4.SetStatusBarColorCmd

@Serializable
@SerialName("com.example.base.dynamiccontent.domain.entity.semantics.OnSetSystemBarsColor")
data class OnSetSystemBarsColor(
    @Contextual private val color: Color = Color.Unset,
    private val isDarkIcons: Boolean,
    private val isNavigationBarContrastEnforced: Boolean = true
) : MsgFactory() {

    /**
     * Ignores provider and param. Both commands share the same color and isDarkIcons, and
     * navigation-bar contrast enforcement defaults to true.
     */
    override suspend fun create(
        provider: ConsentStatusProvider,
        param: Any?
    ): Msg = Msgs.fromList(
        listOf(
            SetStatusBarColorCmd(color, isDarkIcons),
            SetNavigationBarColorCmd(color, isDarkIcons, isNavigationBarContrastEnforced),
        )
    )

}
