/*
 * Builds the SerializersModule that tells kotlinx.serialization which serializer to use for
 * constraint, anchor, dialog and element types when they are resolved contextually. Each of the
 * nine classes gets one registration, and only the Element serializer receives the caller's
 * linkResolver.
 */
package app.content.serializers

import app.constraint2.ConstraintRef
import app.constraint2.ConstraintSpec
import app.constraint2.Dimension
import app.constraint2.HorizontalAnchor
import app.constraint2.VerticalAbsoluteAnchor
import app.constraint2.VerticalAnchor
import app.dynamiccontent.entity.Dialog2
import app.dynamiccontent.entity.Element
import app.dynamiccontent.entity.ModifiedElement
import app.layout.anchor.AnchorSerializers
import app.layout.anchor.ConstraintDimensionSerializers
import app.layout.anchor.ConstraintRefSerializers
import app.layout.anchor.LinkSerializers
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.modules.SerializersModule

fun buildModule(linkResolver: (JsonElement) -> Any?): SerializersModule =
    SerializersModule {
        contextual(
            Dimension::class,
            ConstraintDimensionSerializers.create(),
        )
        contextual(
            Dialog2::class,
            DialogDescriptors.getDescriptor(),
        )
        contextual(
            ConstraintSpec::class,
            LinkSerializers.create(),
        )
        // linkResolver is captured here, so changing how links inside elements are resolved needs
        // a newly built module.
        contextual(
            Element::class,
            ViewGroupChildSerializer(linkResolver),
        )
        contextual(
            ModifiedElement::class,
            ViewSerializer,
        )
        contextual(
            ConstraintRef::class,
            ConstraintRefSerializers.getSerializer(),
        )
        contextual(
            HorizontalAnchor::class,
            AnchorSerializers.verticalAnchorSerializer(),
        )
        contextual(
            VerticalAbsoluteAnchor::class,
            AnchorSerializers.horizontalAnchorSerializer(),
        )
        contextual(
            VerticalAnchor::class,
            AnchorSerializers.startEndAnchorSerializer(),
        )
    }
