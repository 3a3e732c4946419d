/*
 * Field-less identifier variant, encoded only as the "unknown" discriminator.
 */
package auth.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("unknown")
public object UnknownIdentifierDto : IdentifierDto()
