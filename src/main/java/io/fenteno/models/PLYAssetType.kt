/*
 * Asset kinds decoded from "image" or "lottie"; getImageUrls keeps only IMAGE entries.
 */
package io.fenteno.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal enum class PLYAssetType {
    @SerialName("image")
    IMAGE,

    @SerialName("lottie")
    LOTTIE
}
