/*
 * Builds a lenient Json that ignores unknown keys and writes default values, and it combines every
 * given serializer module into a single module.
 */
package json

import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule

internal object JsonFactory {
    fun build(stateClasses : List<SerializersModule>) : Json {
        return Json {
            isLenient = true
            ignoreUnknownKeys = true
            encodeDefaults = true
            serializersModule = SerializersModule {
                // An empty list yields a module with nothing in it.
                for (stateClass : SerializersModule in stateClasses) {
                    include(stateClass)
                }
            }
        }
    }
}
