/*
 * A serializable message factory that turns its stored color and dark-icon flag into a single
 * status-bar colour command.
 */
package semantics

import app.events5.Msgs
import app.events5.Msg
import graphics.Color2 as Color
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.session4.SetStatusBarColorCmd

@Serializable
@SerialName("com.example.base.dynamiccontent.domain.entity.semantics.OnSetStatusBarColor")
data class OnSetStatusBarColor(
    @Contextual private val color: Color = Color.Unset,
    private val isDarkIcons: Boolean
) : MsgFactory() {

    /**
     * Ignores provider and param. The message depends only on the fields, and color is Color.Unset
     * when it is not given.
     */
    override suspend fun create(
        provider: ConsentStatusProvider,
        param: Any?
    ): Msg = Msgs.fromMsg(SetStatusBarColorCmd(color, isDarkIcons))

}
