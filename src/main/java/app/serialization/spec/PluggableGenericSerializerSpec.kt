/*
 * Pairs a matcher on values with a factory building a DataKey from serializers.
 */
package app.serialization.spec

import json.polymorphic.DataKey
import kotlinx.serialization.KSerializer

data class PluggableGenericSerializerSpec(
    val serializerFactory: (List<KSerializer<*>>) -> DataKey<*>,
    val matcher: (Any?) -> Boolean
) {
    companion object
}
