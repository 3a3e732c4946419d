/*
 * Turns Color2 color variants into a single JSON string and back. Decoding matches the string
 * against prefix entries and hands it to the matching mapper. Encoding goes through ColorEncoder,
 * which gives one string per variant.
 */
package app.color

import graphics.Color2
import json.polymorphic.createPolymorphicSerializer
import json.polymorphic.literalPrefixEntry
import json.polymorphic.prefixEntry
import kotlinx.serialization.json.Json

object ColorSerializers {
    val colorSerializer = createPolymorphicSerializer(
        "Color",
        ColorEncoder::toJsonString,
        listOf(
            prefixEntry("Unspecified", mapper = UnspecifiedColorMapper::toUnspecified),
            prefixEntry("@color/", mapper = ColorResourceMapper::toResourceColor),
            prefixEntry("@", mapper = ColorReferenceMapper::toReferenceColor),
            literalPrefixEntry("#", true, ColorHexMapper::toHexColor),
        ),
    )

    private object UnspecifiedColorMapper {
        fun toUnspecified(string: String): Color2.Unset {
            return Color2.Unset
        }
    }

    private object ColorResourceMapper {
        fun toResourceColor(string: String): Color2.ResourceColor {
            return Color2.ResourceColor(string)
        }
    }

    private object ColorReferenceMapper {
        fun toReferenceColor(string: String): Color2.ResourceColor {
            return Color2.ResourceColor(string)
        }
    }

    private object ColorHexMapper {
        fun toHexColor(string: String): Color2.HexColor {
            return Color2.HexColor(string)
        }
    }

    private object ColorEncoder {
        fun toJsonString(t: Color2.ColorVariant, json: Json): String {
            return when (t) {
                is Color2.ResourceColor -> "@color/" + t.value
                // Unset is matched by equality, not by type.
                Color2.Unset -> "Unspecified"
                is Color2.HexColor -> t.value
            }
        }

    }

}
