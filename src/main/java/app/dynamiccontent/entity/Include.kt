/*
 * Serializable element pointing to other content by a text link, with optional extra arguments.
 */
package app.dynamiccontent.entity

import app.textdata.TextData
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * extraArguments is stored under the key "extraUriSafeArguments" and is empty when that key is
 * absent.
 */
@Serializable
@SerialName("com.quarato.base.dynamiccontent.view.domain.entity.Include")
data class Include(
        @Contextual
        val link: TextData,
        @SerialName("extraUriSafeArguments")
        val extraArguments: UriSafeArguments = emptyMap()
) : Element()
