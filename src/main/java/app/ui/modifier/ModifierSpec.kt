package app.ui.modifier

import json.polymorphic.PolymorphicJsonSerializer
import json.polymorphic.discriminatedConstant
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
    val primitiveDescriptor = discriminatedConstant(
        discriminator = "Modifier",
        value = Modifier,
    )

    /**
     * A [PolymorphicJsonSerializer] that knows how to serialize & deserialize [Modifier].
     */
    val descriptor = PolymorphicJsonSerializer<Modifier>(
        name = "Modifier",
        decoders = listOf(
            AlphaModifierSpec.descriptor,
            BackgroundModifierSpec.descriptor,
            BorderModifierSpec.descriptor,
            FlatCombinedModifierSpec,
            ClickableModifierSpec.descriptor,
            GraphicsLayerModifierSpec.descriptor,
            ColorModifierSpec.descriptor,
            ColorModifierSpec.secondaryDescriptor,
            IndicationModifierSpec.descriptor,
            primitiveDescriptor,
            PaddingModifiers.paddingDescriptor,
            SemanticsModifiers.semanticsDescriptor,
            ScrollingLayoutModifierSpec.descriptor,
            ShadowModifiers.shadowDescriptor,
            TooltipSerializer.instance,
        ) + listOf(
            ConstrainAsModifierSpec.descriptors,
            InsetsPaddingModifierSpec.descriptors,
            PainterModifierSpec.descriptors,
            ScrollModifiers.scrollDescriptors,
            SizeModifiers.sizeDescriptors,
            WrapContentSerializers.descriptors,
        ).flatten(),
        decodeDescriptor = ModifierDescriptorResolver::resolve,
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
            // There is no else branch, so the when must be exhaustive: each new Modifier subtype
            // needs a branch here as well as a decoder in descriptor. Branches are checked top to
            // bottom, and the first match picks the serializer. ConstrainAs, InsetsPadding,
            // Painter, Size and WrapContent decode through lists of serializers but encode through
            // the single one named here.
            return when (modifier) {
                is BackgroundModifier -> BackgroundModifierSpec.descriptor
                is BorderModifier -> BorderModifierSpec.descriptor
                is ConstrainAsModifier -> ConstrainAsModifierSpec.descriptor
                // Equality, not a type check: only the Modifier value itself, the constant that
                // primitiveDescriptor wraps, takes this branch.
                Modifier -> ModifierSpec.primitiveDescriptor
                is FlatCombinedModifier -> FlatCombinedModifierSpec
                is IndicationModifier -> IndicationModifierSpec.descriptor
                is PaddingModifier -> PaddingModifiers.paddingDescriptor
                is PainterModifier -> PainterModifierSpec.descriptor
                is SemanticsModifier -> SemanticsModifiers.semanticsDescriptor
                is GraphicsLayerModifier -> GraphicsLayerModifierSpec.descriptor
                is InsetsPaddingModifier -> InsetsPaddingModifierSpec.descriptor
                is ScrollingLayoutModifier -> ScrollingLayoutModifierSpec.descriptor
                is SizeModifier -> SizeModifiers.sizeDescriptor
                is WrapContentModifier -> WrapContentSerializers.wrapContentDescriptor
            }
        }
    }

}
