package apiinterface.entities

import kotlinx.serialization.Serializable

/** The body of an account call: the request's JSON as the [storage.DataStore] encrypted it. */
@Serializable
data class EncryptedBody(
    val body: String,
)
