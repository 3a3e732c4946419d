/*
 * Serializable asset with optional light and dark URLs; getImageUrls uses darkUrl in dark mode,
 * falling back to url.
 */
package io.fenteno.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class PLYAsset(
    val type: PLYAssetType = PLYAssetType.IMAGE,
    val url: String? = null,
    @SerialName("dark_url")
    val darkUrl: String? = null
)
