/*
 * Joins the per-kind modifier specs into one polymorphic Modifier serializer named "Modifier".
 * Decoding draws on a list of DataKey entries: single descriptors plus several descriptor groups,
 * which are flattened with nulls dropped and then turned into selectors by toSelectors. Encoding
 * goes through ModifierDescriptorResolver.resolve instead, which maps a concrete modifier to its
 * serializer by runtime type. Because the two lists are kept separately, a new modifier kind needs
 * an entry in each to both decode and encode.
 */
package app.ui.modifier

import json.polymorphic.DataKey
import json.polymorphic.PolymorphicJsonSerializer
import json.polymorphic.discriminatedConstant
import json.polymorphic.toSelectors
import kotlinx.serialization.KSerializer
import modifier.BackgroundModifier
import modifier.BorderModifier
import modifier.ConstrainAsModifier
import modifier.FlatCombinedModifier
import modifier.GraphicsLayerModifier
import modifier.IndicationModifier
import modifier.InsetsPaddingModifier
import modifier.Modifier
import modifier.PaddingModifier
import modifier.PainterModifier
import modifier.ScrollingLayoutModifier
import modifier.SemanticsModifier
import modifier.SizeModifier
import modifier.WrapContentModifier

/**
 * Serialization spec to enable serialization and deserialization of [Modifier]s.
 */
object ModifierSpec {

    /**
     * Primitive [Modifier] descriptor.
     */
    val primitiveDescriptor = discriminatedConstant("Modifier", Modifier)

    /**
     * A [PolymorphicJsonSerializer] that knows how to serialize & deserialize [Modifier].
     */
    val descriptor = PolymorphicJsonSerializer<Modifier>(
        "Modifier",
        (listOf<DataKey<*>>(
            AlphaModifierSpec.descriptor,
            BackgroundModifierSpec.descriptor,
            BorderModifierSpec.descriptor,
            ModifierListSerializer,
            ClickableModifierSpec.descriptor,
            GraphicsLayerModifierSpec.descriptor,
            clipSerializer,
            clipToBoundsSerializer,
            indicationSerializer,
            primitiveDescriptor,
            paddingDescriptor,
            semanticsDescriptor,
            ScrollingLayoutModifierSpec.descriptor,
            shadowDescriptor,
            TooltipSerializer,
        ) + listOf(
            constrainAsSerializers,
            windowInsetsSerializers,
            PainterModifierSpec.descriptors,
            scrollDescriptors,
            sizeDescriptors,
            descriptors,
        ).flatten().filterNotNull()).toSelectors(),
        ModifierDescriptorResolver::resolve,
    )

    /**
     * Resolves the serializer for a [Modifier] implementation.
     */
    private object ModifierDescriptorResolver {

        /**
         * Resolve a serializer for a concrete [Modifier].
         * Returned serializer decodes and encodes the concrete modifier implementation.
         */
        fun resolve(modifier: Modifier): KSerializer<out Modifier> {
            // The branches return serializers of different static types, so the whole when result
            // is cast to the common KSerializer<out Modifier> type, and the suppression silences
            // the unchecked-cast warning for that cast.
            @Suppress("UNCHECKED_CAST")
            return when (modifier) {
                is BackgroundModifier -> BackgroundModifierSpec.descriptor
                is BorderModifier -> BorderModifierSpec.descriptor
                is ConstrainAsModifier -> constrainAsSerializer
                // This branch has no is, so it compares by equality with the Modifier value
                // itself. Only that constant maps to primitiveDescriptor, the same constant that
                // discriminatedConstant was given above.
                Modifier -> ModifierSpec.primitiveDescriptor
                is FlatCombinedModifier -> ModifierListSerializer
                is IndicationModifier -> indicationSerializer
                is PaddingModifier -> paddingDescriptor
                is PainterModifier -> PainterModifierSpec.descriptor
                is SemanticsModifier -> semanticsDescriptor
                is GraphicsLayerModifier -> GraphicsLayerModifierSpec.descriptor
                is InsetsPaddingModifier -> windowInsetsPaddingSerializer
                is ScrollingLayoutModifier -> ScrollingLayoutModifierSpec.descriptor
                is SizeModifier -> sizeDescriptor
                is WrapContentModifier -> wrapContentDescriptor
            } as KSerializer<out Modifier>
        }
    }

}
