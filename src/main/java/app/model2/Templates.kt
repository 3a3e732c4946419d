package app.model2

import app.serverconfig.TemplateMapSerializer
import kotlinx.serialization.Serializable

/**
 * A map of template keys to values, where neither keys nor values may be blank.
 */
@JvmInline
@Serializable(with = TemplateMapSerializer::class)
public value class Templates private constructor(
    public val data: Map<String, String>,
) {
    public companion object {
        /**
         * The default [Templates] value, which is empty.
         */
        @get:JvmName("getDefaults")
        public val defaults: Templates = Templates(emptyMap<String, String>().checkNotBlank())

        /**
         * Create a new [Templates] value containing a copy of the given [data].
         */
        public fun create(data: Map<String, String>): Templates = Templates(data.toMap().validate())

        private fun Map<String, String>.validate(): Map<String, String> = checkNotBlank()

        /**
         * Empty or whitespace-only keys and values throw IllegalArgumentException; an empty map
         * passes.
         */
        private fun Map<String, String>.checkNotBlank(): Map<String, String> {
            require(keys.none { it.isBlank() }) { "Keys must not be blank" }
            require(values.none { it.isBlank() }) { "Values must not be blank" }
            return this
        }
    }
}
