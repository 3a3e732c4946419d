/*
 * Wraps an argument key string as a value class; parse accepts only text that is non-empty and has
 * no '=', while the constructor checks nothing.
 */
package uri

import kotlinx.serialization.Serializable
import serializers.ArgumentSerializer

@Serializable(with = ArgumentSerializer::class)
@JvmInline
value class ArgumentKey(val value: String) {
    companion object {
        fun parse(value: String): ArgumentKey {
            require(value.isNotEmpty()) { "The argument key should be empty" }
            require(!("=" in value)) { "Invalid argument key `$value`" }
            return ArgumentKey(value)
        }
    }
}
