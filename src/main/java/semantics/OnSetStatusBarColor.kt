package semantics

import app.events5.Msgs
import graphics.Color
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.session4.SetStatusBarColorCmd

/**
 * The SerialName string is the encoded type name, so renaming it stops existing payloads from
 * decoding.
 */
@Serializable
@SerialName("com.example.base.dynamiccontent.domain.entity.semantics.OnSetStatusBarColor")
data class OnSetStatusBarColor(
    @Contextual private val color: Color = Color.Unset,
    private val isDarkIcons: Boolean
) : ContentMsgBase() {

    override suspend fun ConsentStatusProvider.create(
        param: Any?
    ): ContentMsg? = Msgs.fromMsg(SetStatusBarColorCmd(color, isDarkIcons))

}
