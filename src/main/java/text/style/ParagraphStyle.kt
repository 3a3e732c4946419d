package text.style

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serializable paragraph-level styling that holds only an optional text alignment, which is null
 * when unset.
 */
@Serializable
@SerialName("com.quarato.base.dynamiccontent.domain.entity.text.style.ParagraphStyle")
data class ParagraphStyle(
    val textAlign: TextAlign? = null,
)
