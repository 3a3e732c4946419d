/*
 * Sealed serializable base whose subclasses set their polymorphic discriminator through their own
 * serial names.
 */
package auth.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.example.feature.auth.data.dto.IdentifierDto")
public sealed class IdentifierDto {
    public companion object {

    }
}
