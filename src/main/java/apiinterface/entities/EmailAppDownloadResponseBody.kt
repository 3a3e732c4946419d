/*
 * Serializable response with seven string fields, all nullable and defaulting to null, so a
 * payload missing any key still decodes.
 */
package apiinterface.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName fixes the serial name apart from this Kotlin package.
 */
@Serializable
@SerialName("com.free.multiplatform.apiinterface.impl.entities.EmailAppDownloadResponseBody")
data class EmailAppDownloadResponseBody(
    val id: String? = null,
    val email: String? = null,
    val lang: String? = null,
    val url: String? = null,
    val platform: String? = null,
    val emailSubject: String? = null,
    val message: String? = null
)
