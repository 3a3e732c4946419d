/*
 * Serializable text element that carries text data, a modifier and a style.
 */
package app.dynamiccontent.entity

import app.textdata.TextData
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import modifier.Modifier
import text.style.TextStyle

/**
 * The SerialName fixes the encoded type label apart from this class's package, and Contextual
 * fields need serializers registered at runtime.
 */
@Serializable
@SerialName("com.quarato.base.dynamiccontent.view.domain.entity.Text")
data class Text(
  @Contextual val text: TextData,
  @Contextual override val modifier: Modifier = Modifier,
  @Contextual val style: TextStyle = TextStyle.DEFAULT,
) : ModifiedElement()
