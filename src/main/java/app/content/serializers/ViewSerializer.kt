/*
 * Implements ContentSerializer for View by forwarding every member to a single polymorphic
 * serializer named "View". Its children cover eight view kinds: box, circular progress indicator,
 * constraint layout, image, modal navigation drawer, nav host, spacer and text. An encoding
 * selector maps each runtime type back to the same decoder it lists.
 */
package app.content.serializers

import app.dynamiccontent.entity.Box
import app.dynamiccontent.entity.CircularProgressIndicator
import app.dynamiccontent.entity.ConstraintLayout
import app.dynamiccontent.entity.Image
import app.dynamiccontent.entity.ModalNavigationDrawer
import app.dynamiccontent.entity.NavHost
import app.dynamiccontent.entity.Spacer
import app.dynamiccontent.entity.Text
import app.dynamiccontent.entity.View
import json.polymorphic.ContentSerializer
import json.polymorphic.PolymorphicJsonSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonElement

object ViewSerializer : ContentSerializer<View> {

    /**
     * Box, progress indicator, constraint layout, spacer and text come from BasicViewSerializers.
     * The image serializer is fetched through ImageSerializers.getImageSerializer() both here and
     * in the selector. Adding a View kind means adding it to both the children list and the
     * selector.
     */
    private val serializer = PolymorphicJsonSerializer(
        serialName = "View",
        children = listOf(
            BasicViewSerializers.boxSerializer,
            BasicViewSerializers.circularProgressSerializer,
            BasicViewSerializers.constraintLayoutSerializer,
            ImageSerializers.getImageSerializer(),
            ModalNavigationDrawerSerializer,
            NavHostSerializer,
            BasicViewSerializers.spacerSerializer,
            BasicViewSerializers.textSerializer
        ),
        descriptorSelector = { element: View ->
            when (element) {
                is Box -> BasicViewSerializers.boxSerializer
                is CircularProgressIndicator -> BasicViewSerializers.circularProgressSerializer
                is ConstraintLayout -> BasicViewSerializers.constraintLayoutSerializer
                is Image -> ImageSerializers.getImageSerializer()
                is ModalNavigationDrawer -> ModalNavigationDrawerSerializer
                is NavHost -> NavHostSerializer
                is Spacer -> BasicViewSerializers.spacerSerializer
                is Text -> BasicViewSerializers.textSerializer
            }
        }
    )

    /**
     * The name and the match test in accepts both come from the wrapped serializer named "View".
     */
    override fun getName(): String {
        return serializer.getName()
    }

    override fun accepts(jsonElement: JsonElement): Boolean {
        return serializer.accepts(jsonElement)
    }

    override fun deserialize(decoder: Decoder): View {
        return serializer.deserialize(decoder)
    }

    /**
     * serialize routes through here to the wrapped serializer, which chooses the child through the
     * selector above.
     */
    fun encodeView(encoder: Encoder, value: View) {
        serializer.serialize(encoder, value)
    }

    override val descriptor: SerialDescriptor
        get() = serializer.descriptor

    override fun serialize(encoder: Encoder, value: View) {
        encodeView(encoder, value)
    }
}
