package app.support.model

import help.entities.UploadToken
import kotlinx.serialization.Serializable

/** The help desk's answer to an upload: `{"upload": {"token": "..."}}`. */
@Serializable
data class UploadResponse(val upload: UploadToken? = null)
