/*
 * Defines a named JSON key for each WindowInsets2 variant and assembles them into one polymorphic
 * serializer. Fixed keys come from discriminatedConstant, which pairs a name with a ready-built
 * value, while added, ignoreVisibility and union come from decodeWith, which pairs a name with one
 * encoder lambda and a list of decoder lambdas that rebuild a wrapper from its inner insets.
 * windowInsets takes all twenty-three keys for reading and a selector that returns one of thirteen
 * for writing, so several names are accepted on input but never produced on output.
 */
package app.insets

import app.layout.WindowInsets2
import app.layout.unionOf
import json.polymorphic.DataKey
import json.polymorphic.PolymorphicJsonSerializer
import json.polymorphic.toSelectors
import json.polymorphic.decodeWith
import json.polymorphic.discriminatedConstant
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

/**
 * Each of these ten keys stands for one base InsetsType, and they are the only constants the
 * encode selector below matches by equality, so only these fixed names round-trip unchanged.
 */
internal val captionBar = discriminatedConstant("captionBar", WindowInsets2.InsetsType.CaptionBar)
internal val displayCutout = discriminatedConstant("displayCutout", WindowInsets2.InsetsType.DisplayCutout)
internal val ime = discriminatedConstant("ime", WindowInsets2.InsetsType.Ime)
internal val mandatorySystemGestures = discriminatedConstant("mandatorySystemGestures", WindowInsets2.InsetsType.MandatorySystemGestures)
internal val navigationBars = discriminatedConstant("navigationBars", WindowInsets2.InsetsType.NavigationBars)
internal val statusBars = discriminatedConstant("statusBars", WindowInsets2.InsetsType.StatusBars)
internal val systemBars = discriminatedConstant("systemBars", WindowInsets2.InsetsType.SystemBars)
internal val systemGestures = discriminatedConstant("systemGestures", WindowInsets2.InsetsType.SystemGestures)
internal val tappableElement = discriminatedConstant("tappableElement", WindowInsets2.InsetsType.TappableElement)
internal val waterfall = discriminatedConstant("waterfall", WindowInsets2.InsetsType.Waterfall)

/**
 * unionOf takes two operands, so the three members are combined by nesting: SystemBars with Ime
 * first, then that result with DisplayCutout.
 */
internal val safeDrawing =
    discriminatedConstant(
        "safeDrawing",
        unionOf(
            unionOf(
                WindowInsets2.InsetsType.SystemBars,
                WindowInsets2.InsetsType.Ime
            ),
            WindowInsets2.InsetsType.DisplayCutout
        )
    )

/**
 * Four members nested left to right: TappableElement with MandatorySystemGestures, then
 * SystemGestures, then Waterfall.
 */
internal val safeGestures =
    discriminatedConstant(
        "safeGestures",
        unionOf(
            unionOf(
                unionOf(
                    WindowInsets2.InsetsType.TappableElement,
                    WindowInsets2.InsetsType.MandatorySystemGestures
                ),
                WindowInsets2.InsetsType.SystemGestures
            ),
            WindowInsets2.InsetsType.Waterfall
        )
    )

/**
 * The union of the same two trees built for safeDrawing and safeGestures, seven base types in all,
 * written out inline rather than taken from those constants.
 */
internal val safeContent =
    discriminatedConstant(
        "safeContent",
        unionOf(
            unionOf(
                unionOf(
                    WindowInsets2.InsetsType.SystemBars,
                    WindowInsets2.InsetsType.Ime
                ),
                WindowInsets2.InsetsType.DisplayCutout
            ),
            unionOf(
                unionOf(
                    unionOf(
                        WindowInsets2.InsetsType.TappableElement,
                        WindowInsets2.InsetsType.MandatorySystemGestures
                    ),
                    WindowInsets2.InsetsType.SystemGestures
                ),
                WindowInsets2.InsetsType.Waterfall
            )
        )
    )

/**
 * Each of the five IgnoringVisibility keys wraps one base type in IgnoreVisibility; the selector
 * never returns them, so such a value is written back through ignoreVisibility.
 */
internal val captionBarIgnoringVisibility =
    discriminatedConstant(
        "captionBarIgnoringVisibility",
        WindowInsets2.InsetsType.IgnoreVisibility(WindowInsets2.InsetsType.CaptionBar)
    )

internal val navigationBarsIgnoringVisibility =
    discriminatedConstant(
        "navigationBarsIgnoringVisibility",
        WindowInsets2.InsetsType.IgnoreVisibility(WindowInsets2.InsetsType.NavigationBars)
    )

internal val statusBarsIgnoringVisibility =
    discriminatedConstant(
        "statusBarsIgnoringVisibility",
        WindowInsets2.InsetsType.IgnoreVisibility(WindowInsets2.InsetsType.StatusBars)
    )

internal val systemBarsIgnoringVisibility =
    discriminatedConstant(
        "systemBarsIgnoringVisibility",
        WindowInsets2.InsetsType.IgnoreVisibility(WindowInsets2.InsetsType.SystemBars)
    )

internal val tappableElementIgnoringVisibility =
    discriminatedConstant(
        "tappableElementIgnoringVisibility",
        WindowInsets2.InsetsType.IgnoreVisibility(WindowInsets2.InsetsType.TappableElement)
    )

/**
 * imeAnimationTarget and imeAnimationSource build the same value, IgnoreVisibility(Ime), so after
 * decoding nothing records which of the two names was read, and both encode under
 * ignoreVisibility.
 */
internal val imeAnimationTarget =
    discriminatedConstant(
        "imeAnimationTarget",
        WindowInsets2.InsetsType.IgnoreVisibility(WindowInsets2.InsetsType.Ime)
    )

internal val imeAnimationSource =
    discriminatedConstant(
        "imeAnimationSource",
        WindowInsets2.InsetsType.IgnoreVisibility(WindowInsets2.InsetsType.Ime)
    )

// Decoders accept both the wrapped form { "insets": ... } and the bare value.
internal val added = decodeWith(
    "added",
    { json: Json, value: Any? ->
        json.encodeToJsonElement((value as WindowInsets2.FlatAddedInsets).asList())
    },
    listOf(
        { json: Json, element: JsonElement ->
            (element as? JsonObject)?.get("insets")?.let { insets ->
                WindowInsets2.FlatAddedInsets(json.decodeFromJsonElement<List<WindowInsets2.InsetsType>>(insets))
            }
        },
        { json: Json, element: JsonElement ->
            WindowInsets2.FlatAddedInsets(json.decodeFromJsonElement<List<WindowInsets2.InsetsType>>(element))
        }
    )
)

/**
 * The encoder writes only the inner insets, never an object with an insets field, and its cast
 * throws ClassCastException for anything but an IgnoreVisibility. The first decoder yields null
 * unless the element is an object carrying insets; the second decodes the element itself as one
 * InsetsType.
 */
internal val ignoreVisibility = decodeWith(
    "ignoreVisibility",
    { json: Json, value: Any? ->
        json.encodeToJsonElement((value as WindowInsets2.InsetsType.IgnoreVisibility).insets)
    },
    listOf(
        { json: Json, element: JsonElement ->
            (element as? JsonObject)?.get("insets")?.let { insets ->
                WindowInsets2.InsetsType.IgnoreVisibility(json.decodeFromJsonElement<WindowInsets2.InsetsType>(insets))
            }
        },
        { json: Json, element: JsonElement ->
            WindowInsets2.InsetsType.IgnoreVisibility(json.decodeFromJsonElement<WindowInsets2.InsetsType>(element))
        }
    )
)

/**
 * Same shape as ignoreVisibility but with a list: the encoder writes asList() of a
 * FlatUnionInsets, and a wrapped object and a bare list both decode to a FlatUnionInsets over that
 * list.
 */
internal val union = decodeWith(
    "union",
    { json: Json, value: Any? ->
        json.encodeToJsonElement((value as WindowInsets2.FlatUnionInsets).asList())
    },
    listOf(
        { json: Json, element: JsonElement ->
            (element as? JsonObject)?.get("insets")?.let { insets ->
                WindowInsets2.FlatUnionInsets(json.decodeFromJsonElement<List<WindowInsets2.InsetsType>>(insets))
            }
        },
        { json: Json, element: JsonElement ->
            WindowInsets2.FlatUnionInsets(json.decodeFromJsonElement<List<WindowInsets2.InsetsType>>(element))
        }
    )
)

/**
 * The twenty-three keys listed are turned into selectors by toSelectors() for reading; the lambda
 * passed after them maps a value to the one key used to write it.
 */
internal val windowInsets = PolymorphicJsonSerializer<WindowInsets2>(
    "WindowInsets",
    listOf<DataKey<*>>(
        added,
        captionBar,
        displayCutout,
        ime,
        mandatorySystemGestures,
        navigationBars,
        statusBars,
        systemBars,
        systemGestures,
        tappableElement,
        waterfall,
        safeDrawing,
        safeGestures,
        safeContent,
        ignoreVisibility,
        captionBarIgnoringVisibility,
        navigationBarsIgnoringVisibility,
        statusBarsIgnoringVisibility,
        systemBarsIgnoringVisibility,
        tappableElementIgnoringVisibility,
        imeAnimationTarget,
        imeAnimationSource,
        union
    ).toSelectors(),
    { value: WindowInsets2 ->
        when (value) {
            // The ten base types are matched by equality and the three wrappers by type. Because
            // the when is the lambda's result it must be exhaustive, so a new WindowInsets2
            // subtype fails to compile until it gets a branch. A value decoded from safeDrawing
            // matches none of the ten constants and is written under the wrapper branch its
            // runtime type hits.
            WindowInsets2.InsetsType.CaptionBar -> captionBar
            WindowInsets2.InsetsType.DisplayCutout -> displayCutout
            WindowInsets2.InsetsType.Ime -> ime
            WindowInsets2.InsetsType.MandatorySystemGestures -> mandatorySystemGestures
            WindowInsets2.InsetsType.NavigationBars -> navigationBars
            WindowInsets2.InsetsType.StatusBars -> statusBars
            WindowInsets2.InsetsType.SystemBars -> systemBars
            WindowInsets2.InsetsType.SystemGestures -> systemGestures
            WindowInsets2.InsetsType.TappableElement -> tappableElement
            WindowInsets2.InsetsType.Waterfall -> waterfall
            is WindowInsets2.FlatAddedInsets -> added
            is WindowInsets2.FlatUnionInsets -> union
            is WindowInsets2.InsetsType.IgnoreVisibility -> ignoreVisibility
        }
    }
)
