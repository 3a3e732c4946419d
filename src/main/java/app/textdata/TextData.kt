package app.textdata

import app.routing.RoutingHandler
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

sealed class TextData {

    companion object {}

    /**
     * Subclasses here need no change to ComposingTextMapper.handle's exhaustive when, since all of
     * them go to its block function.
     */
    abstract class TextDataBase: TextData(), RoutingHandler

    // value is a format string whose placeholders are filled in order with params
    @Serializable
    @SerialName("com.exampleapps.base.dynamiccontent.text.domain.entity.TextData.Parameterized")
    data class Parameterized(
        val value: @Contextual TextData,
        val params: List<@Contextual TextData>
    ) : TextData() {
        companion object
    }

    data class Plain(val value: CharSequence): TextData()

}
