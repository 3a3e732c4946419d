/*
 * Checks how JSON for a content's modifiers, text styles, constraint links and barriers is decoded
 * into typed values. Before each test a fresh Koin context is started with the content JSON module
 * and the content module. One Json is built from two serializers modules fetched from that context
 * and wrapped in three decoding lambdas. Modifier and style fragments are embedded in a Box or
 * Text element, so they pass through the same Element serializer that whole content uses. Koin is
 * stopped before starting and again after each test, so no context carries over between tests.
 */
package dynamiccontent

import app.dynamiccontent.contentJsonModule
import dynamic.content.contentKey
import dynamic.content.createContentModule
import app.dynamiccontent.entity.Barrier
import app.dynamiccontent.entity.Box
import app.dynamiccontent.entity.Element
import app.dynamiccontent.entity.Text
import app.result.Status
import graphics.Color2
import text.style.ColorStyle
import text.style.ParagraphStyle
import text.style.SpanStyle
import text.style.StyleRef
import text.style.TextAlign
import text.style.TextDecoration
import text.style.TextStyle
import text.style.VisualTransformation
import app.layout.WindowInsets2
import app.shape.AbsoluteCornerSize
import app.shape.PercentCornerSize
import app.shape.RectangleShape
import app.shape.RoundedCornerShape
import app.constraint2.AbsoluteSide
import app.constraint2.Baseline
import app.constraint2.BaselineAnchor
import app.constraint2.ConstraintRef
import app.constraint2.Dimension
import app.constraint2.HorizontalAnchor
import app.constraint2.HorizontalSide
import app.constraint2.SingleAnchorLink
import app.constraint2.TwoHorizontalAnchorsLink
import app.constraint2.VerticalAbsoluteAnchor
import app.result.PercentFloat
import app.units.Dp
import modifier.ConstrainAsModifier
import app.units.Percent
import app.units.Px
import json.JsonFactory
import kotlinx.serialization.SerializationException
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.serializer
import modifier.FlatCombinedModifier
import modifier.GraphicsLayerModifier
import modifier.InsetsPaddingModifier
import modifier.Modifier
import modifier.PaddingModifier
import modifier.SizeModifier
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named

/** The rules by which a content's `modifier` and a text's `style` are read, through the content's own serializers module. */
class ModifierAndStyleDecodersTest {

    /**
     * Embeds the fragment as the modifier of a Box with no children and returns that Box's
     * modifier; the cast fails if the JSON decodes to another element.
     */
    private lateinit var decode: (String) -> Modifier
    private lateinit var decodeStyle: (String) -> TextStyle
    /**
     * Reads a whole element, which barriers need because they are elements rather than modifiers.
     */
    private lateinit var decodeElement: (String) -> Element

    @Before
    fun start() {
        // startKoin throws while another context is running, so any context left by an earlier
        // test is stopped first.
        stopKoin()
        val koin = startKoin { modules(contentJsonModule, createContentModule()) }.koin
        // The Json knows only the serializers these two modules register; a key or value that
        // neither accepts ends in a SerializationException, which the failure test relies on.
        val json = JsonFactory.build(listOf(koin.get<SerializersModule>(named("dynamic-content-elements")), koin.get<SerializersModule>(contentKey)))
        decode = { modifier ->
            (json.decodeFromString(json.serializersModule.serializer<Element>(), """{"Box": {"modifier": $modifier, "children": []}}""") as Box).modifier
        }
        decodeElement = { element -> json.decodeFromString(json.serializersModule.serializer<Element>(), element) }
        // The text "a" fills the element's text so that only the style varies between cases.
        decodeStyle = { style ->
            (json.decodeFromString(json.serializersModule.serializer<Element>(), """{"Text": {"text": "a", "style": $style}}""") as Text).style
        }
    }

    @After
    fun stop() {
        stopKoin()
    }

    @Test
    fun aListKeepsItsModifiersInOrderEachInItsWrappedOrNamedForm() {
        // Three forms in one list: a lowercase key with a horizontal/vertical pair, a bare name,
        // and a capitalised key with named sides. Horizontal 8.dp fills the first and third slots
        // and vertical 4.px the second and fourth, each keeping its own unit; the named top 2.dp
        // lands in the second slot.
        val modifier = decode("""[{"padding": {"horizontal": "8.dp", "vertical": "4.px"}}, "fillParentMaxWidth", {"Padding": {"top": "2.dp"}}]""")
        assertEquals(
            FlatCombinedModifier(
                listOf(
                    PaddingModifier(Dp(8f), Px(4f), Dp(8f), Px(4f)),
                    SizeModifier(Dp(Float.POSITIVE_INFINITY), Dp.Unspecified),
                    // the sides it doesn't name have none
                    PaddingModifier(Dp(0f), Dp(2f), Dp(0f), Dp(0f)),
                ),
            ),
            modifier,
        )
    }

    @Test
    fun aListChainedWithTheEmptyModifierStaysTheSame() {
        val list = decode("""[{"Padding": {"top": "2.dp"}}, "fillParentMaxWidth"]""")
        // Chaining the empty Modifier onto a decoded list gives back an equal modifier.
        assertEquals(list, list.then(Modifier))
    }

    @Test
    fun aShapeIsReadBareOrUnderItsKeyWithFixedOrPercentCorners() {
        // Clip decodes to a GraphicsLayerModifier whose shape may be a bare name or sit under a
        // "shape" key.
        assertEquals(RectangleShape, (decode("""{"Clip": "RectangleShape"}""") as GraphicsLayerModifier).shape)
        assertEquals(RectangleShape, (decode("""{"Clip": {"shape": "RectangleShape"}}""") as GraphicsLayerModifier).shape)
        // The four corners are given in the order topStart, topEnd, bottomEnd, bottomStart. "4.dp"
        // and "2.px" become absolute sizes in their own units, "50%" becomes a percent size, and a
        // bare "0" becomes an absolute zero in dp.
        assertEquals(
            RoundedCornerShape(AbsoluteCornerSize(Dp(4f)), PercentCornerSize(Percent(50f)), AbsoluteCornerSize(Px(2f)), AbsoluteCornerSize(Dp(0f))),
            (decode("""{"Clip": {"RoundedCornerShape": {"topStart": "4.dp", "topEnd": "50%", "bottomEnd": "2.px", "bottomStart": "0"}}}""") as GraphicsLayerModifier).shape,
        )
    }

    @Test
    fun insetsJoinedOrNamedGiveOneFlatUnion() {
        // The named padding and an explicit union of system bars, IME and display cutout must
        // decode to equal modifiers, with the named one holding the safe-drawing insets.
        val named = decode("\"safeDrawingPadding\"") as InsetsPaddingModifier
        val joined = decode("""{"windowInsetsPadding": {"union": ["systemBars", "ime", "displayCutout"]}}""") as InsetsPaddingModifier
        assertEquals(WindowInsets2.safeDrawing, named.insets)
        assertEquals(named, joined)
    }

    @Test
    fun aModifierOrValueThatNoSerializerTakesFailsTheContent() {
        // Three distinct failures: a modifier key nobody registers, an inset name nobody
        // registers, and a unit ("em") the size parser does not accept.
        assertThrows(SerializationException::class.java) { decode("""{"Blur": "4.dp"}""") }
        assertThrows(SerializationException::class.java) { decode("""{"windowInsetsPadding": "keyboard"}""") }
        assertThrows(SerializationException::class.java) { decode("""{"Padding": "16.em"}""") }
        // an alpha or a corner out of its range
        assertTrue(runCatching { decode("""{"Alpha": 1.5}""") }.isFailure)
        assertTrue(runCatching { decode("""{"Clip": {"RoundedCornerShape": "120%"}}""") }.isFailure)
    }

    @Test
    fun aTextStyleIsReadFlatOrInFullWithItsLocalStyleByNameOrId() {
        // In the flat form the text fields sit at the top level with no localStyle, so the local
        // style becomes the empty ref.
        assertEquals(
            TextStyle(Status.Simple(StyleRef.Empty), TextAlign.Center, Color2.HexColor("#FF0000"), TextDecoration.Underline, VisualTransformation.TEXT_ALL_CAPS),
            decodeStyle("""{"textColor": "#FF0000", "textAlign": "Center", "textDecoration": "Underline", "visualTransformation": "textAllCaps"}"""),
        )
        // The full form that the next two decodes must both equal: the local style named Title, a
        // default paragraph style and a span style drawn in one colour.
        val full = TextStyle(Status.Simple(StyleRef("Title")), ParagraphStyle(), SpanStyle(textDrawStyle = ColorStyle(Color2.HexColor("#00FF00"))))
        // The local style given as a bare name and the colour wrapped under "value"; the next line
        // gives the id object and a bare colour and must decode to the same style.
        assertEquals(full, decodeStyle("""{"localStyle": "Title", "paragraphStyle": {}, "spanStyle": {"textDrawStyle": {"ColorStyle": {"value": "#00FF00"}}}}"""))
        assertEquals(full, decodeStyle("""{"localStyle": {"id": "Title"}, "paragraphStyle": {}, "spanStyle": {"textDrawStyle": {"ColorStyle": "#00FF00"}}}"""))
        // An empty local style name with an Unspecified draw style decodes to the default style
        // itself.
        assertEquals(TextStyle.DEFAULT, decodeStyle("""{"localStyle": "", "paragraphStyle": {}, "spanStyle": {"textDrawStyle": "Unspecified"}}"""))
    }

    @Test
    fun aConstrainAsReadsEachFormOfLinkAndSizeAndRefusesALinkAcrossSides() {
        fun ref(name: String) = ConstraintRef(name)
        // The key carries the ref name in parentheses. "MatchParent" gives a match dimension, and
        // the height object gives a fixed 42.dp value.
        val modifier = decode(
            """{"constrainAs(title)": {"width": "MatchParent", "height": {"dimension": "42.dp"}, "links": [
                "baseline.linkTo(body.baseline)",
                "absoluteLeft.linkTo(parent.absoluteRight)",
                {"bottom.linkTo(parent.bottom)": {"margin": "4.dp", "goneMargin": "2.px"}},
                {"linkTo": {"top": "a.bottom", "bottom": "parent.bottom", "bias": 0.25}}
            ]}}""",
        ) as ConstrainAsModifier

        // Each link form maps to its own type: a bare string gives a single-anchor link with no
        // margins, an object value adds a margin and a gone margin, and "linkTo" with top and
        // bottom gives a two-anchor link whose bias 0.25 becomes a PercentFloat. The refusal after
        // this uses a bare list of links as the value.
        assertEquals(
            ConstrainAsModifier(
                ref("title"),
                Dimension.DimensionMatch,
                Dimension.DimensionValue(Dp(42f)),
                links = listOf(
                    SingleAnchorLink(Baseline.INSTANCE, BaselineAnchor(ref("body"))),
                    SingleAnchorLink(AbsoluteSide.AbsoluteLeft, VerticalAbsoluteAnchor(ref("parent"), AbsoluteSide.AbsoluteRight)),
                    SingleAnchorLink(HorizontalSide.Bottom, HorizontalAnchor(ref("parent"), HorizontalSide.Bottom), Dp(4f), Px(2f)),
                    TwoHorizontalAnchorsLink(HorizontalAnchor(ref("a"), HorizontalSide.Bottom), HorizontalAnchor(ref("parent"), HorizontalSide.Bottom), bias = PercentFloat(0.25f)),
                ),
            ),
            modifier,
        )
        // a top links only to a top or a bottom
        assertThrows(SerializationException::class.java) { decode("""{"constrainAs(title)": ["top.linkTo(parent.start)"]}""") }
    }

    @Test
    fun aBarrierReadsItsRefsBareOrWithAMarginAndNeedsThem() {
        // The key names both the barrier's ref and its type; an element may be a bare name or an
        // object with an id.
        assertEquals(
            Barrier(ConstraintRef("b"), Barrier.Type.Start, listOf(ConstraintRef("x"), ConstraintRef("y")), Dp(4f)),
            decodeElement("""{"createStartBarrier(b)": {"elements": ["x", {"id": "y"}], "margin": "4.dp"}}"""),
        )
        // With a bare list of refs and no margin given, the margin defaults to 0.dp.
        assertEquals(Barrier(ConstraintRef("b"), Barrier.Type.AbsoluteLeft, listOf(ConstraintRef("x")), Dp(0f)), decodeElement("""{"createAbsoluteLeftBarrier(b)": ["x"]}"""))
        // An object without "elements" is refused: a barrier needs its refs.
        assertThrows(SerializationException::class.java) { decodeElement("""{"createTopBarrier(b)": {"margin": "4.dp"}}""") }
    }
}
