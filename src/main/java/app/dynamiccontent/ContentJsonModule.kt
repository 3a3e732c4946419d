package app.dynamiccontent

import app.analytics.events2.ProductDetailsEvent
import app.analytics.events2.PurchasesLoadedEvent
import app.analytics.events2.PurchasesReloadedEvent
import app.purchase.OnLoadProductDetails
import app.purchase.OnLoadPurchases
import app.purchase.OnReloadPurchases
import app.color.ColorFilterSerializer
import app.color.ColorSerializer
import app.filter.EventFilter
import app.content.serializers.imageSerializer
import app.painter.Brush
import app.painter.Painter
import app.painter.serial.PainterSerializer
import app.painter.serial.brushDescriptor
import graphics.ColorFilter2
import app.constraint2.ConstraintLayoutRef
import app.content.serializers.BarrierSerializer
import app.content.serializers.ConstraintArraySerializers
import app.dynamiccontent.entity.Barrier
import app.constraint2.ConstraintSpec
import app.constraint2.Dimension
import app.constraint2.HorizontalAnchor
import app.constraint2.VerticalAbsoluteAnchor
import app.constraint2.VerticalAnchor
import app.layout.anchor.constraintDimension
import app.layout.anchor.horizontalAnchorSerializer
import app.layout.anchor.linkSerializer
import app.layout.anchor.startEndAnchorSerializer
import app.layout.anchor.verticalAnchorSerializer
import app.content.serializers.BasicViewSerializers
import app.content.serializers.ChainSerializers
import app.content.serializers.IncludeSerializer
import app.dynamiccontent.entity.Box
import app.dynamiccontent.entity.CircularProgressIndicator
import app.dynamiccontent.entity.ConstraintLayout
import app.dynamiccontent.entity.Element
import app.dynamiccontent.entity.Image
import app.dynamiccontent.entity.Include
import app.dynamiccontent.entity.Spacer
import app.dynamiccontent.entity.Text
import app.ui.modifier.ModifierSpec
import app.units.DimensionValue
import app.units.serial.DimensionValueSerializers
import modifier.Modifier
import app.insets.windowInsets
import app.layout.WindowInsets2
import app.shape.CornerSize
import app.style.styleRefSerializer
import app.style.textDrawStyleSerializer
import app.style.textStyleSerializer
import text.style.StyleRef
import text.style.TextDrawStyle
import text.style.TextStyle
import app.settings2.IndicationBase
import app.ui.indication.indication
import app.shape.Shape
import app.shapes.serializer.cornerSizeDescriptor
import app.shapes.serializer.shapeDescriptor
import app.serialization.HtmlTextSerializer
import app.serialization.UriSafeSerializer
import app.serialization.createTextDataModule
import app.serialization.spec.PluggableSerializerSpec
import app.textdata.HtmlTextData
import app.textdata.UriSafeTextData
import app.textdata.ValueTextData
import app.serialization.ValueTextDataSerializer
import graphics.Color2
import json.polymorphic.PolymorphicJsonSerializer
import kotlinx.serialization.KSerializer
import json.polymorphic.toSelectors
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.modules.SerializersModule
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import uri.UriSafeString
import app.layout.anchor.serializer as refSerializer
import android.net.Uri as AndroidUri
import app.action.serial.ClearStateSerializer
import app.action.serial.UpdateBooleanFromParamSerializer
import app.action.serial.UpdateBooleanStateSerializer
import app.action.serial.UpdateTextFromParamSerializer
import app.action.serial.UpdateTextStateSerializer
import app.dynamicstate.deeplink.OnClearDynamicStateValue
import app.dynamicstate.deeplink.OnUpdateDynamicStateBooleanValue
import app.dynamicstate.deeplink.OnUpdateDynamicStateBooleanValueFromParam
import app.dynamicstate.deeplink.OnUpdateDynamicStateTextValue
import app.dynamicstate.deeplink.OnUpdateDynamicStateTextValueFromParam
import app.serialization2.MessageFactorySerializer
import semantics.MsgFactory

/**
 * The content's decoders in the program's Json, as far as they build: the elements Box, Text,
 * ConstraintLayout (with its barriers), CircularProgressIndicator, Spacer and Image (its painters, brushes and colour
 * filters) with the chains, includes of other content
 * (an argument's value goes into the link URI-encoded), plain, parameterized, HTML, URI-safe texts or a value of the content (the
 * other text plug-ins wait for DynamicContentModules' registrations), and the
 * colours (ColorSerializer: written as one string, hex, resource or unspecified, or a value of the content such as a
 * conditional one), the modifiers (ModifierSpec) with their shapes and window insets, the actions (MessageFactorySerializer:
 * navigation, the content's state, analytics, the system bars' colours, and the registered ones, SubscriptionSlot), the text styles (app.style), the dimensions ("16.dp", "4.px",
 * "50%"), a constrainAs's links and sizes (app.layout.anchor) and the values: given as they are (Status.Simple), or
 * pending ones of the kinds that DynamicContentSerialization registers (its ComponentState, which the program's Json
 * takes with every SerializersModule: the conditional values). It gives way to the full tables when they build (app.di2's createModule
 * with ContentModule.buildModule's ViewGroupChildSerializer, and DynamicContentModules' text
 * plug-ins), which register the same classes.
 */
val contentJsonModule = module {
    // the content's state actions, as app/di/features' createModule registers them (out: its deep link's classes are nowhere)
    bindDataKey(OnClearDynamicStateValue::class, ClearStateSerializer)
    bindDataKey(OnUpdateDynamicStateBooleanValue::class, UpdateBooleanStateSerializer)
    bindDataKey(OnUpdateDynamicStateBooleanValueFromParam::class, UpdateBooleanFromParamSerializer)
    bindDataKey(OnUpdateDynamicStateTextValue::class, UpdateTextStateSerializer)
    bindDataKey(OnUpdateDynamicStateTextValueFromParam::class, UpdateTextFromParamSerializer)
    single<SerializersModule>(named("dynamic-content-elements")) {
        val views = listOf(
            BasicViewSerializers.boxSerializer,
            BasicViewSerializers.circularProgressSerializer,
            BasicViewSerializers.constraintLayoutSerializer,
            BasicViewSerializers.spacerSerializer,
            BasicViewSerializers.textSerializer,
            imageSerializer,
        )
        val include = IncludeSerializer { value -> UriSafeString(AndroidUri.encode(value.jsonPrimitive.content)) }
        val element = PolymorphicJsonSerializer<Element>(
            "ViewGroupChild",
            (views + ChainSerializers.chainSerializers + include + ConstraintArraySerializers.serializers).toSelectors(),
            { value ->
                when (value) {
                    is Box -> BasicViewSerializers.boxSerializer
                    is CircularProgressIndicator -> BasicViewSerializers.circularProgressSerializer
                    is ConstraintLayout -> BasicViewSerializers.constraintLayoutSerializer
                    is Spacer -> BasicViewSerializers.spacerSerializer
                    is Text -> BasicViewSerializers.textSerializer
                    is Include -> include
                    is Image -> imageSerializer
                    is Barrier -> BarrierSerializer.INSTANCE
                    else -> ChainSerializers.chainSerializer
                }
            },
        )
        SerializersModule {
            include(
                createTextDataModule(
                    listOf(
                        PluggableSerializerSpec(HtmlTextData::class, HtmlTextSerializer),
                        PluggableSerializerSpec(UriSafeTextData::class, UriSafeSerializer),
                        PluggableSerializerSpec(ValueTextData::class, ValueTextDataSerializer(get<EventFilter>())),
                    ),
                ),
            )
            contextual(Modifier::class, ModifierSpec.descriptor)
            contextual(DimensionValue::class, DimensionValueSerializers.dimensionValueSerializer)
            contextual(Shape::class, shapeDescriptor)
            contextual(CornerSize::class, cornerSizeDescriptor)
            contextual(IndicationBase::class, indication)
            contextual(TextStyle::class, textStyleSerializer)
            contextual(StyleRef::class, styleRefSerializer)
            contextual(TextDrawStyle::class, textDrawStyleSerializer)
            contextual(WindowInsets2::class, windowInsets)
            contextual(WindowInsets2.InsetsType::class) { windowInsets }
            contextual(ConstraintLayoutRef::class, refSerializer)
            // a constrainAs's links, their anchors and its sizes (app.layout.anchor, as ContentModule registers them)
            contextual(ConstraintSpec::class, linkSerializer())
            contextual(Dimension::class, constraintDimension())
            @Suppress("UNCHECKED_CAST")
            contextual(HorizontalAnchor::class, verticalAnchorSerializer() as KSerializer<HorizontalAnchor>)
            @Suppress("UNCHECKED_CAST")
            contextual(VerticalAbsoluteAnchor::class, horizontalAnchorSerializer() as KSerializer<VerticalAbsoluteAnchor>)
            @Suppress("UNCHECKED_CAST")
            contextual(VerticalAnchor::class, startEndAnchorSerializer() as KSerializer<VerticalAnchor>)
            contextual(Element::class, element)
            // one string, or a value of the content (a conditional one) that a registered pending kind reads
            contextual(Color2::class, ColorSerializer(get<EventFilter>()))
            contextual(Painter::class, PainterSerializer)
            contextual(Brush::class, brushDescriptor)
            contextual(ColorFilter2::class, ColorFilterSerializer)
            // an action (a click's): the built-in ones, then each registered one (app.di2's registerRouteHandler)
            contextual(MsgFactory::class, MessageFactorySerializer(get<EventFilter>(), getAll<SubscriptionSlot>().map { it.type to it.key }))
        }
    } bind SerializersModule::class
    // the purchase actions (their commands run with the screen's app.cmd.ScreenState)
    bindDataKey(OnLoadProductDetails::class, ProductDetailsEvent.getDescriptor())
    bindDataKey(OnLoadPurchases::class, PurchasesLoadedEvent.getDescriptor())
    bindDataKey(OnReloadPurchases::class, PurchasesReloadedEvent.getDescriptor())
}
