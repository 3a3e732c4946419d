/*
 * Builds the serializers that turn JSON into anchor-to-anchor constraint links, and maps an
 * existing link back to a serializer by the side it is attached to. Four private serializers each
 * pair one family of side serializer with its matching anchor serializer under a fixed name.
 * anchorLinks lists those four first, then the "Link" group for plain-string values, then the
 * per-pair ConstraintLinkSerializers entries. serializerFor returns one of the same four private
 * instances, so decoding through anchorLinks and the lookup share one serializer object per
 * family. All of them are read-only top-level vals, built once.
 */
package app.layout.anchor

import app.constraint2.AbsoluteSide
import app.constraint2.Baseline
import app.constraint2.BaselineAnchor
import app.constraint2.ConstraintFactory
import app.constraint2.HorizontalAnchor
import app.constraint2.HorizontalSide
import app.constraint2.SingleAnchorLink
import app.constraint2.VerticalAbsoluteAnchor
import app.constraint2.VerticalAnchor
import app.constraint2.VerticalSide
import json.polymorphic.PolymorphicDecoders
import app.constraint2.ConstraintSpec
import json.polymorphic.createPolymorphicSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonPrimitive

/**
 * Serializer for links whose side is a HorizontalSide, the family holding top and bottom, pointed
 * at a HorizontalAnchor. The side and the anchor use separate serializers, passed as
 * SingleAnchorLink's two type arguments. serializerFor returns this instance for any
 * HorizontalSide. So a link built as top-to-bottom in anchorLinks, HorizontalSide.top with
 * HorizontalAnchor(id, HorizontalSide.Bottom), comes back to this serializer.
 */
private val horizontalAnchorLink =
    PolymorphicDecoders.decodeSerialized(
        "HorizontalAnchorLink",
        SingleAnchorLink.serializer(HorizontalSide.serializer(), HorizontalAnchor.serializer())
    )

/**
 * Serializer for AbsoluteSide links (absoluteLeft and absoluteRight) pointed at a
 * VerticalAbsoluteAnchor. It is kept apart from verticalAnchorLink because AbsoluteSide has its
 * own type check in serializerFor. If that branch were removed, absolute links would fall into the
 * else branch and be given the VerticalSide serializer instead.
 */
private val verticalAbsoluteAnchorLink =
    PolymorphicDecoders.decodeSerialized(
        "VerticalAbsoluteAnchorLink",
        SingleAnchorLink.serializer(AbsoluteSide.serializer(), VerticalAbsoluteAnchor.serializer())
    )

/**
 * Serializer for VerticalSide links (start and end) pointed at a VerticalAnchor. It is also what
 * serializerFor returns for any side that is not Baseline.INSTANCE, a HorizontalSide or an
 * AbsoluteSide. A new side family added without its own branch would therefore be handed this
 * serializer.
 */
private val verticalAnchorLink =
    PolymorphicDecoders.decodeSerialized(
        "VerticalAnchorLink",
        SingleAnchorLink.serializer(VerticalSide.serializer(), VerticalAnchor.serializer())
    )

/**
 * Serializer for the single baseline-to-baseline pairing with a BaselineAnchor, which is built
 * from an id alone and takes no side argument. Unlike the other three, its side serializer comes
 * from BaselineSerializers.baselineSerializer() rather than from a serializer() call on the side
 * type.
 */
private val baselineAnchorLink =
    PolymorphicDecoders.decodeSerialized(
        "BaselineAnchorLink",
        SingleAnchorLink.serializer(BaselineSerializers.baselineSerializer(), BaselineAnchor.serializer())
    )

/**
 * Each side name pairs only with sides of its own family: start and end with VerticalAnchor,
 * absoluteLeft and absoluteRight with VerticalAbsoluteAnchor, top and bottom with
 * HorizontalAnchor, and baseline only with baseline. That gives 2×2 + 2×2 + 2×2 + 1 = 13
 * combinations. The "Link" group builds each constraint from the id alone and is chosen only for
 * values that are plain strings ("start.linkTo(parent.end)"). The ConstraintLinkSerializers entries after it cover the same 13
 * combinations but also pass left and right through to ConstraintFactory.create. A new side
 * pairing therefore needs an entry in both places, or one of the two forms will not decode it.
 */
val anchorLinks = listOf(
    baselineAnchorLink,
    horizontalAnchorLink,
    verticalAbsoluteAnchorLink,
    verticalAnchorLink,
    createPolymorphicSerializer<ConstraintSpec>(
        "Link",
        { _, _ -> "" },
        listOf(
            SimpleConstraintLinks.createLink("start", "start") { id ->
                ConstraintFactory.create(VerticalSide.start, VerticalAnchor(id, VerticalSide.Start))
            },
            SimpleConstraintLinks.createLink("start", "end") { id ->
                ConstraintFactory.create(VerticalSide.start, VerticalAnchor(id, VerticalSide.End))
            },
            SimpleConstraintLinks.createLink("end", "start") { id ->
                ConstraintFactory.create(VerticalSide.end, VerticalAnchor(id, VerticalSide.Start))
            },
            SimpleConstraintLinks.createLink("end", "end") { id ->
                ConstraintFactory.create(VerticalSide.end, VerticalAnchor(id, VerticalSide.End))
            },
            SimpleConstraintLinks.createLink("absoluteLeft", "absoluteLeft") { id ->
                ConstraintFactory.create(
                    AbsoluteSide.absoluteLeft,
                    VerticalAbsoluteAnchor(id, AbsoluteSide.AbsoluteLeft)
                )
            },
            SimpleConstraintLinks.createLink("absoluteLeft", "absoluteRight") { id ->
                ConstraintFactory.create(
                    AbsoluteSide.absoluteLeft,
                    VerticalAbsoluteAnchor(id, AbsoluteSide.AbsoluteRight)
                )
            },
            SimpleConstraintLinks.createLink("absoluteRight", "absoluteLeft") { id ->
                ConstraintFactory.create(
                    AbsoluteSide.absoluteRight,
                    VerticalAbsoluteAnchor(id, AbsoluteSide.AbsoluteLeft)
                )
            },
            SimpleConstraintLinks.createLink("absoluteRight", "absoluteRight") { id ->
                ConstraintFactory.create(
                    AbsoluteSide.absoluteRight,
                    VerticalAbsoluteAnchor(id, AbsoluteSide.AbsoluteRight)
                )
            },
            SimpleConstraintLinks.createLink("top", "top") { id ->
                ConstraintFactory.create(
                    HorizontalSide.top,
                    HorizontalAnchor(id, HorizontalSide.Top)
                )
            },
            SimpleConstraintLinks.createLink("top", "bottom") { id ->
                ConstraintFactory.create(
                    HorizontalSide.top,
                    HorizontalAnchor(id, HorizontalSide.Bottom)
                )
            },
            SimpleConstraintLinks.createLink("bottom", "top") { id ->
                ConstraintFactory.create(
                    HorizontalSide.bottom,
                    HorizontalAnchor(id, HorizontalSide.Top)
                )
            },
            SimpleConstraintLinks.createLink("bottom", "bottom") { id ->
                ConstraintFactory.create(
                    HorizontalSide.bottom,
                    HorizontalAnchor(id, HorizontalSide.Bottom)
                )
            },
            SimpleConstraintLinks.createLink("baseline", "baseline") { id ->
                ConstraintFactory.create(Baseline.INSTANCE, BaselineAnchor(id))
            }
        )
    ) { t -> t is JsonPrimitive },
    ConstraintLinkSerializers.createLink("start", "start") { id, left, right ->
        ConstraintFactory.create(VerticalSide.start, VerticalAnchor(id, VerticalSide.Start), left, right)
    },
    ConstraintLinkSerializers.createLink("start", "end") { id, left, right ->
        ConstraintFactory.create(VerticalSide.start, VerticalAnchor(id, VerticalSide.End), left, right)
    },
    ConstraintLinkSerializers.createLink("end", "start") { id, left, right ->
        ConstraintFactory.create(VerticalSide.end, VerticalAnchor(id, VerticalSide.Start), left, right)
    },
    ConstraintLinkSerializers.createLink("end", "end") { id, left, right ->
        ConstraintFactory.create(VerticalSide.end, VerticalAnchor(id, VerticalSide.End), left, right)
    },
    ConstraintLinkSerializers.createLink("absoluteLeft", "absoluteLeft") { id, left, right ->
        ConstraintFactory.create(
            AbsoluteSide.absoluteLeft,
            VerticalAbsoluteAnchor(id, AbsoluteSide.AbsoluteLeft),
            left,
            right
        )
    },
    ConstraintLinkSerializers.createLink("absoluteLeft", "absoluteRight") { id, left, right ->
        ConstraintFactory.create(
            AbsoluteSide.absoluteLeft,
            VerticalAbsoluteAnchor(id, AbsoluteSide.AbsoluteRight),
            left,
            right
        )
    },
    ConstraintLinkSerializers.createLink("absoluteRight", "absoluteLeft") { id, left, right ->
        ConstraintFactory.create(
            AbsoluteSide.absoluteRight,
            VerticalAbsoluteAnchor(id, AbsoluteSide.AbsoluteLeft),
            left,
            right
        )
    },
    ConstraintLinkSerializers.createLink("absoluteRight", "absoluteRight") { id, left, right ->
        ConstraintFactory.create(
            AbsoluteSide.absoluteRight,
            VerticalAbsoluteAnchor(id, AbsoluteSide.AbsoluteRight),
            left,
            right
        )
    },
    ConstraintLinkSerializers.createLink("top", "top") { id, left, right ->
        ConstraintFactory.create(
            HorizontalSide.top,
            HorizontalAnchor(id, HorizontalSide.Top),
            left,
            right
        )
    },
    ConstraintLinkSerializers.createLink("top", "bottom") { id, left, right ->
        ConstraintFactory.create(
            HorizontalSide.top,
            HorizontalAnchor(id, HorizontalSide.Bottom),
            left,
            right
        )
    },
    ConstraintLinkSerializers.createLink("bottom", "top") { id, left, right ->
        ConstraintFactory.create(
            HorizontalSide.bottom,
            HorizontalAnchor(id, HorizontalSide.Top),
            left,
            right
        )
    },
    ConstraintLinkSerializers.createLink("bottom", "bottom") { id, left, right ->
        ConstraintFactory.create(
            HorizontalSide.bottom,
            HorizontalAnchor(id, HorizontalSide.Bottom),
            left,
            right
        )
    },
    ConstraintLinkSerializers.createLink("baseline", "baseline") { id, left, right ->
        ConstraintFactory.create(
            Baseline.INSTANCE,
            BaselineAnchor(id),
            left,
            right
        )
    }
)

// Picks the serializer matching the side the link is attached to.
fun serializerFor(link: SingleAnchorLink<*, *>): KSerializer<out Any> = when (link.side) {
    // Branches are tried top to bottom: Baseline.INSTANCE is matched by equality against
    // link.side, and the next two by type. For a link whose side is AbsoluteSide.absoluteRight,
    // the first two branches fail and the AbsoluteSide check returns verticalAbsoluteAnchorLink.
    // For VerticalSide.start, all three fail and else returns verticalAnchorLink. The return type
    // is KSerializer<out Any>, so callers get no compile-time tie between the link's type
    // arguments and the serializer chosen.
    Baseline.INSTANCE -> baselineAnchorLink

    is HorizontalSide -> horizontalAnchorLink

    is AbsoluteSide -> verticalAbsoluteAnchorLink

    else -> verticalAnchorLink
}
