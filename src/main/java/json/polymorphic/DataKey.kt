package json.polymorphic

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonElement

/**
 * A serializer known by its serial name that can tell whether a JSON element is of its type.
 */
interface DataKey<T> : KSerializer<T> {
    val serialName: String

    fun isValid(element: JsonElement): Boolean
}
