/*
 * Serializes MsgFactory values polymorphically by combining the built-in keys from
 * MessageSerializers, a ValueSerializer and caller-registered DataKeys into one
 * PolymorphicJsonSerializer. Decoding chooses among the selectors built from that key list, while
 * encoding maps the runtime type of a value to its key in serializerFor. Custom factories are
 * reached only through the registered KClass pairs. A custom type must therefore be registered
 * through its key, which puts it in the selector list for decoding, and through its class, which
 * lets encoding find it.
 */
package app.serialization2

import app.filter.EventFilter
import json.polymorphic.DataKey
import json.polymorphic.PolymorphicJsonSerializer
import json.polymorphic.toSelectors
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import semantics.CombinedMsgFactory
import semantics.SemanticsValue as CustomMsgFactory
import semantics.MsgFactory
import semantics.NoOp
import semantics.OnButtonClicked as OnButtonClickedFactory
import semantics.OnCustomEvent
import semantics.OnNavigateNavHostToDeeplink
import semantics.OnNavigateToDeeplink
import semantics.OnSetNavigationBarColor
import semantics.OnSetStatusBarColor
import semantics.OnSetSystemBarsColor
import kotlin.reflect.KClass

class MessageFactorySerializer(
    valueSerializer: ValueSerializer,
    factories: List<Pair<KClass<*>, DataKey<*>>>,
) : KSerializer<MsgFactory> {
    /**
     * Convenience constructor that builds the ValueSerializer from an EventFilter.
     */
    constructor(filter: EventFilter, factories: List<Pair<KClass<*>, DataKey<*>>>) : this(ValueSerializer(filter), factories)

    /**
     * Built-in keys come first, followed by the serializers list and then the second element of
     * every registered pair, flattened into one list before toSelectors.
     */
    private val serializer = PolymorphicJsonSerializer<MsgFactory>(
        serialName = "MsgFactory",
        selectors = (listOf<DataKey<*>>(
            MessageSerializers.combinedDescriptor,
            valueSerializer,
            MessageSerializers.noOpDescriptor,
            MessageSerializers.buttonClickDescriptor,
            NavigateNavHostToDeeplinkSerializer,
            MessageSerializers.deeplinkDescriptor,
            MessageSerializers.statusBarColorDescriptor,
            MessageSerializers.navigationBarColorDescriptor,
            MessageSerializers.systemBarsColorDescriptor,
        ) + listOf(serializers, factories.map { it.second }).flatten()).toSelectors(),
        serializerFor = {
            when (it) {
                is CombinedMsgFactory -> MessageSerializers.combinedDescriptor
                is MsgFactory.Value -> valueSerializer
                // NoOp is matched by equality rather than by type, since here it is a single
                // instance.
                NoOp -> MessageSerializers.noOpDescriptor
                is OnButtonClickedFactory -> MessageSerializers.buttonClickDescriptor
                is OnCustomEvent -> customEventSerializer
                is OnNavigateNavHostToDeeplink -> NavigateNavHostToDeeplinkSerializer
                is OnNavigateToDeeplink -> MessageSerializers.deeplinkDescriptor
                is OnSetNavigationBarColor -> MessageSerializers.navigationBarColorDescriptor
                is OnSetStatusBarColor -> MessageSerializers.statusBarColorDescriptor
                is OnSetSystemBarsColor -> MessageSerializers.systemBarsColorDescriptor
                is CustomMsgFactory -> {
                    // Registered pairs are scanned in list order and the first class the value is
                    // an instance of wins. With pairs (A, keyA) and (B, keyB) and a value whose
                    // class extends both A and B, keyA is used.
                    val match = factories.firstOrNull { (kClass, _) ->
                        kClass.isInstance(it)
                    }

                    // An unregistered custom factory makes encoding throw
                    // IllegalArgumentException.
                    match?.second
                        ?: throw IllegalArgumentException("Msg factory serializer for $it is not available. Did you forget to register it?")
                }
            }
        },
    )

    fun encodeMessage(encoder: Encoder, message: MsgFactory) {
        serializer.serialize(encoder, message)
    }

    override val descriptor: SerialDescriptor
        get() = serializer.descriptor

    override fun deserialize(decoder: Decoder): MsgFactory {
        return serializer.deserialize(decoder) as MsgFactory
    }

    override fun serialize(encoder: Encoder, value: MsgFactory) {
        encodeMessage(encoder, value)
    }
}
