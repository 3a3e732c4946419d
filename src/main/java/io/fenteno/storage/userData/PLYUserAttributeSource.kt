/*
 * Serializable enum with two constants, encoded by constant name because no @SerialName is set.
 */
package io.fenteno.storage.userData

import kotlinx.serialization.Serializable

@Serializable
internal enum class PLYUserAttributeSource {
    FENTENO,
    CLIENT
}
