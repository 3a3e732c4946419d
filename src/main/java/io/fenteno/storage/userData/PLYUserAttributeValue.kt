/*
 * Models a user attribute as one of ten serializable variants, each holding a payload that
 * kotlinx.serialization can encode directly, with dates and instants kept as strings and arrays
 * kept as lists. value() converts the stored payload into its runtime form, and type() maps each
 * variant to its PLYUserAttributeType tag. Because the class is sealed, the when in type() must
 * cover every subclass, so adding a variant requires adding a branch there.
 */
package io.fenteno.storage.userData

import android.os.Build
import androidx.annotation.RequiresApi
import io.fenteno.views.toDate
import java.time.Instant
import java.util.Date
import kotlinx.serialization.Serializable

@Serializable
sealed class PLYUserAttributeValue {
    /**
     * Declared as Any? so that each subclass can narrow the return type; code holding only the
     * base type must cast the result.
     */
    abstract fun value(): Any?

    fun type(): PLYUserAttributeType = when (this) {
        is StringValue -> PLYUserAttributeType.STRING
        is BooleanValue -> PLYUserAttributeType.BOOLEAN
        is IntValue -> PLYUserAttributeType.INT
        is FloatValue -> PLYUserAttributeType.FLOAT
        is DateValue -> PLYUserAttributeType.DATE
        is InstantValue -> PLYUserAttributeType.INSTANT
        is StringArrayValue -> PLYUserAttributeType.STRING_ARRAY
        is IntArrayValue -> PLYUserAttributeType.INT_ARRAY
        is FloatArrayValue -> PLYUserAttributeType.FLOAT_ARRAY
        is BooleanArrayValue -> PLYUserAttributeType.BOOLEAN_ARRAY
    }

    @Serializable
    data class StringValue(val value: String): PLYUserAttributeValue() {
        override fun value(): String = value
    }

    @Serializable
    data class BooleanValue(val value: Boolean): PLYUserAttributeValue() {
        override fun value(): Boolean = value
    }

    @Serializable
    data class IntValue(val value: Int): PLYUserAttributeValue() {
        override fun value(): Int = value
    }

    @Serializable
    data class FloatValue(val value: Float): PLYUserAttributeValue() {
        override fun value(): Float = value
    }

    @Serializable
    data class DateValue(val value: String): PLYUserAttributeValue() {
        /**
         * Converted from the stored string on every call, not cached.
         */
        override fun value(): Date = value.toDate()
    }

    @Serializable
    data class InstantValue(val value: String): PLYUserAttributeValue() {
        // Falls back to the raw string when it is not a valid ISO-8601 instant
        @RequiresApi(Build.VERSION_CODES.O)
        override fun value(): Any {
            // The return type is Any, so callers must check whether they received an Instant or
            // the original String.
            return try {
                Instant.parse(value)
            } catch (e: Exception) {
                value
            }
        }
    }

    @Serializable
    data class StringArrayValue(val value: List<String>): PLYUserAttributeValue() {
        /**
         * toTypedArray builds a new array on each call, so changing the returned array leaves the
         * stored list untouched.
         */
        override fun value(): Array<String> = value.toTypedArray()
    }

    @Serializable
    data class IntArrayValue(val value: List<Int>): PLYUserAttributeValue() {
        /**
         * Returns a boxed Array<Int>, not a primitive IntArray.
         */
        override fun value(): Array<Int> = value.toTypedArray()
    }

    @Serializable
    data class FloatArrayValue(val value: List<Float>): PLYUserAttributeValue() {
        override fun value(): Array<Float> = value.toTypedArray()
    }

    @Serializable
    data class BooleanArrayValue(val value: List<Boolean>): PLYUserAttributeValue() {
        override fun value(): Array<Boolean> = value.toTypedArray()
    }
}
