/*
 * Checks how content JSON decodes into Box, Text, HorizontalChain and colour values through the
 * program's Json. Element is decoded by a PolymorphicJsonSerializer over the box and text
 * serializers. That serializer is registered as the contextual one for Element, next to the ref
 * serializer for ConstraintLayoutRef and the text data module, and JsonFactory joins these modules
 * into one Json. Each test decodes a single form and compares it with the expected value, or
 * expects a SerializationException.
 */
package dynamiccontent

import app.color.ColorSerializers
import app.constraint2.ChainStyle
import app.constraint2.ConstraintLayoutRef
import app.content.serializers.BasicViewSerializers
import app.content.serializers.ChainSerializers
import app.dynamiccontent.entity.Box
import app.dynamiccontent.entity.Element
import app.dynamiccontent.entity.HorizontalChain
import app.dynamiccontent.entity.Text
import app.serialization.createTextDataModule
import app.textdata.TextData
import graphics.Color2
import json.polymorphic.PolymorphicJsonSerializer
import json.polymorphic.toSelectors
import kotlinx.serialization.SerializationException
import json.JsonFactory
import kotlinx.serialization.modules.SerializersModule
import org.junit.Assert.assertEquals
import org.junit.Test
import app.layout.anchor.serializer as refSerializer

/** The rules by which the dynamic content's JSON becomes its element tree. */
class ContentDecodersTest {

    /**
     * Element decoding picks between the box and text serializers through their selectors; the
     * third argument hands over the text serializer through a lambda.
     */
    private val elementSerializer = PolymorphicJsonSerializer<Element>(
        "View",
        listOf(BasicViewSerializers.boxSerializer, BasicViewSerializers.textSerializer).toSelectors(),
        { BasicViewSerializers.textSerializer },
    )

    /** The program's Json, over the text, ref and element serializers. */
    private val json = JsonFactory.build(
        listOf(
            createTextDataModule(emptyList()),
            SerializersModule {
                // The contextual entries are how nested children and refs find their serializers;
                // Box children resolve through the Element entry.
                contextual(ConstraintLayoutRef::class, refSerializer)
                contextual(Element::class, elementSerializer)
            },
        ),
    )

    /**
     * Builds the Text that plain string content decodes to, for the expected trees.
     */
    private fun text(value: String) = Text(TextData.Plain(value))

    @Test
    fun aBoxReadsItsChildrenWrappedOrTypedAndTheirTextInEachForm() {
        // The three children use three forms: a wrapper with one key, a "type" field, and text
        // given as a map from a format string to its arguments.
        val box = json.decodeFromString(
            BasicViewSerializers.boxSerializer,
            """{"Box": {"children": [
                {"Text": {"text": "plain"}},
                {"type": "Text", "text": "typed"},
                {"Text": {"text": {"Hello {0}": ["world"]}}}
            ]}}""",
        )
        assertEquals(
            Box(
                children = listOf(
                    text("plain"),
                    text("typed"),
                    Text(TextData.Parameterized(TextData.Plain("Hello {0}"), listOf(TextData.Plain("world")))),
                ),
            ),
            box,
        )
    }

    @Test(expected = SerializationException::class)
    fun aChildThatNoViewClaimsFailsTheContent() {
        // "Button" matches no selector, so the whole box fails on that child instead of skipping
        // it.
        json.decodeFromString(BasicViewSerializers.boxSerializer, """{"Box": {"children": [{"Button": {"text": "x"}}]}}""")
    }

    @Test(expected = SerializationException::class)
    fun anUntypedViewWithTwoEntriesIsRejected() {
        // A wrapped view must be an object with exactly one key; two keys are rejected even though
        // each alone would decode.
        json.decodeFromString(BasicViewSerializers.textSerializer, """{"Text": {"text": "a"}, "Box": {"children": []}}""")
    }

    @Test
    fun aChainNamesItsRefsAsTextsOrIdObjects() {
        val chain = json.decodeFromString(
            ChainSerializers.chainSerializer,
            """{"createHorizontalChain": {"elements": ["title", {"id": "subtitle"}], "chainStyle": "Packed"}}""",
        )
        // The bare string and the {"id"} object both decode to an equal ConstraintLayoutRef, and
        // "Packed" names the ChainStyle entry.
        assertEquals(HorizontalChain(listOf(ConstraintLayoutRef("title"), ConstraintLayoutRef("subtitle")), ChainStyle.Packed), chain)
    }

    @Test
    fun aColourIsReadFromItsPrefixAndWrittenBackInItsOwnForm() {
        val colors = ColorSerializers.colorSerializer
        // The "@color/" prefix and the bare "@" prefix both give a resource colour. "#" gives a
        // hex colour kept as written, and "Unspecified" gives Unset. Encoding writes the "@color/"
        // form, even for a value that could have been read as "@accent".
        assertEquals(Color2.ResourceColor("accent"), json.decodeFromString(colors, "\"@color/accent\""))
        assertEquals(Color2.ResourceColor("accent"), json.decodeFromString(colors, "\"@accent\""))
        assertEquals(Color2.HexColor("#80FF0000"), json.decodeFromString(colors, "\"#80FF0000\""))
        assertEquals(Color2.Unset, json.decodeFromString(colors, "\"Unspecified\""))
        assertEquals("\"@color/accent\"", json.encodeToString(colors, Color2.ResourceColor("accent")))
    }

    @Test(expected = SerializationException::class)
    fun aColourWithNoKnownPrefixFailsTheContent() {
        // A string with none of these prefixes is an error, not a fallback colour.
        json.decodeFromString(ColorSerializers.colorSerializer, "\"red\"")
    }
}
