package serializers

import app.model2.ServiceProtocol
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer

/** A server's service list; ServerConfigSerializer has already dropped the entries that do not decode. */
object ServicesSerializer : KSerializer<List<ServiceProtocol>> by ListSerializer(ServiceProtocol.serializer())
