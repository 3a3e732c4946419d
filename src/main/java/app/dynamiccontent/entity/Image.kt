/*
 * Serializable image element whose whole state is one modifier. The secondary constructor folds
 * painter, content scale, color filter and an optional description into that modifier, so equality
 * and serialization depend only on it.
 */
package app.dynamiccontent.entity

import app.layout.ContentScale
import app.painter.Painter
import app.textdata.Default
import app.textdata.TextData
import graphics.ColorFilter2
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import modifier.Modifier
import modifier.ListModifiers.applyList
import modifier.StyleModifiers.applyStyle
import semantics.ContentDescriptionSemantics
import semantics.Role
import semantics.RoleSemantics

@Serializable
@SerialName("com.quarato.base.dynamiccontent.view.domain.entity.Image")
data class Image(
    @Contextual
    override val modifier: Modifier = Modifier
) : ModifiedElement() {
    /**
     * applyStyle builds the modifier first, then list semantics may be added on top of its result.
     */
    constructor(
        painter: Painter,
        contentDescription: TextData,
        modifier: Modifier,
        contentScale: ContentScale,
        colorFilter: ColorFilter2?
    ) : this(
        applyStyle(
            modifier,
            painter,
            contentScale,
            colorFilter
        ).let { q ->
            // A non-default description adds the image role and description semantics.
            if (contentDescription != TextData.Default) {
                // With a default description, q is returned unchanged and no semantics are added.
                applyList(q) { config: MutableList<Any?> ->
                    config.add(RoleSemantics(Role.Image))
                    // The role goes into the config list before the description.
                    config.add(ContentDescriptionSemantics(contentDescription))
                }
            } else q
        }
    )
}
