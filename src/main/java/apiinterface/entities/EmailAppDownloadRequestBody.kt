/*
 * Models the JSON request body pairing a user token with a url, platform and language.
 */
package apiinterface.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * userToken, url and platform must be given; lang falls back to "en".
 */
@Serializable
data class EmailAppDownloadRequestBody(
    @SerialName("userToken")
    val userToken: String,
    @SerialName("lang")
    val lang: String = "en",
    @SerialName("url")
    val url: String,
    @SerialName("platform")
    val platform: String,
    @SerialName("emailSubject")
    val emailSubject: String? = null,
)
