/*
 * Builds the serializers module that maps the app's abstract UI, style and config types to
 * contextual serializers. Each caller-supplied argument reaches only some serializers:
 * cacheStoreFactory goes only to the included content module, productIdsLoader only to
 * ConfigKeySerializer, and sideEffectData only to the message-factory serializer. eventFilter is
 * wrapped in a new EventFilter at each of its two uses. The result is used wherever
 * kotlinx.serialization resolves these types contextually.
 */
package app.di2

import app.color.ColorSerializer
import app.config.ConfigKey
import app.config.serial.ConfigKeySerializer
import app.content.serializers.ContentModule
import app.filter.EventFilter
import app.insets.WindowInsetsTypes
import app.painter.Brush
import app.painter.Painter
import app.painter.serial.BrushSerializers
import app.painter.serial.PainterSerializer
import app.serialization2.MessageFactorySerializer
import app.serialization2.SemanticsPropertySerializer
import app.settings2.IndicationBase
import app.shape.CornerSize
import app.shape.Shape
import app.shapes.serializer.CornerSizeDescriptors
import app.shapes.serializer.ShapeDescriptors
import app.style.StyleRefSerializer
import app.style.TextDrawStyleSerializers
import app.style.TextStyleSerializers
import app.ui.indication.Indications
import app.ui.modifier.ModifierSpec
import app.ui.modifier.serial.ModifierSpecSerializers
import app.units.DimensionValue
import app.units.serial.DimensionValueSerializers
import graphics.Color2
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.SerializersModuleBuilder
import kotlinx.serialization.modules.contextual
import app.layout.WindowInsets2
import semantics.MsgFactory
import semantics.SemanticsBase
import text.style.StyleRef
import text.style.TextDrawStyle
import text.style.TextStyle

fun createModule(
    productIdsLoader: (String) -> Any?,
    eventFilter: (JsonElement) -> Boolean,
    sideEffectData: List<Any?>,
    cacheStoreFactory: (Any?) -> Any?
): SerializersModule {
    return SerializersModule {
        // Merging another module means registering a different serializer for a class it already
        // covers makes the builder throw.
        include(ContentModule.buildModule(cacheStoreFactory))
        contextual<Brush>(BrushSerializers.getBrushDescriptor())
        // This EventFilter instance is separate from the one built for the message-factory
        // serializer below.
        contextual<Color2>(ColorSerializer(EventFilter(eventFilter)))
        contextual<CornerSize>(CornerSizeDescriptors.getCornerSizeDescriptor())
        contextual<DimensionValue>(DimensionValueSerializers.getDimensionValueSerializer())
        contextual<IndicationBase>(Indications.getIndication())
        contextual<ModifierSpec>(ModifierSpecSerializers.getModifierSpecSerializer())
        contextual<Painter>(PainterSerializer)
        contextual<SemanticsBase>(SemanticsPropertySerializer)
        contextual<Shape>(ShapeDescriptors.getShapeDescriptor())
        contextual<TextDrawStyle>(TextDrawStyleSerializers.getTextDrawStyleSerializer())
        contextual<WindowInsets2>(WindowInsetsTypes.getWindowInsets())
        // The provider lambda ignores its type-argument serializers, and the nested InsetsType
        // class resolves through the same getter as WindowInsets2.
        contextual(WindowInsets2.InsetsType::class) { WindowInsetsTypes.getWindowInsets() }
        contextual<ConfigKey<out Any>>(ConfigKeySerializer(productIdsLoader))
        contextual<StyleRef>(StyleRefSerializer.getStyleRefSerializer())
        contextual<TextStyle>(TextStyleSerializers.getTextStyleSerializer())
        registerRouteHandler(this, EventFilter(eventFilter), sideEffectData)
    }
}

/**
 * Registers the serializer for MsgFactory on the given builder, passing it the event filter and
 * side-effect data.
 */
private fun registerRouteHandler(
    builder: SerializersModuleBuilder,
    eventFilter: EventFilter,
    sideEffectData: List<Any?>
) {
    builder.contextual<MsgFactory>(MessageFactorySerializer(eventFilter, sideEffectData))
}
