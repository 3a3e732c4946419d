/*
 * Combines a local style reference with paragraph and span styling into one serializable text
 * style. The secondary constructor builds the nested styles from flat parameters and sends the
 * color through TextDrawStyle.fromColor, so an unset color becomes Unspecified.
 */
package text.style

import app.result.Status
import graphics.Color2
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.base.dynamiccontent.domain.entity.text.style.TextStyle")
data class TextStyle(
    @Contextual val localStyle: Status<@Contextual StyleRef> = defaultLocalStyle,
    val paragraphStyle: ParagraphStyle,
    val spanStyle: SpanStyle,
) {
    /**
     * With every default, this gives null alignment, decoration and transformation, an Unspecified
     * draw style and the empty style ref.
     */
    constructor(
        localStyle: Status<StyleRef> = defaultLocalStyle,
        textAlign: TextAlign? = null,
        textColor: Color2 = Color2.Unset,
        textDecoration: TextDecoration? = null,
        visualTransformation: VisualTransformation? = null,
    ) : this(
        localStyle,
        ParagraphStyle(textAlign),
        SpanStyle(textDecoration, TextDrawStyle.fromColor(textColor), visualTransformation),
    )

    companion object {
        val DEFAULT = TextStyle()
    }
}

/** No local style named: the empty style ref. */
private val defaultLocalStyle: Status<StyleRef> = Status.Simple(StyleRef.Empty)

