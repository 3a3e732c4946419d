package app.serverconfig

import app.connect3.ConnectProtocol
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A mode's protocol list, written as protocol names. Names of protocols this build does not know
 * are skipped when reading, so a newer list still loads.
 */
object ServerConfigSerializers : KSerializer<List<ConnectProtocol>> {
    private val names = ListSerializer(String.serializer())
    private val byName = ConnectProtocol.entries.associateBy { ConnectProtocol.serializer().descriptor.getElementName(it.ordinal) }

    override val descriptor: SerialDescriptor = names.descriptor

    override fun deserialize(decoder: Decoder): List<ConnectProtocol> =
        decoder.decodeSerializableValue(names).mapNotNull { byName[it] }

    override fun serialize(encoder: Encoder, value: List<ConnectProtocol>) =
        encoder.encodeSerializableValue(ListSerializer(ConnectProtocol.serializer()), value)
}
