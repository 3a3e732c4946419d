@file:JvmName("PLYAssetKt")

package io.fenteno.models

import io.fenteno.managers.PLYPresentationManager

/**
 * Gets all distinct, non-blank image URLs from the list that are of type image and match the current theme
 */
fun List<PLYAsset>.getImageUrls(): List<String> {
    // The theme is read once, so every asset in the list uses the same mode.
    val isDarkMode = PLYPresentationManager.isDarkModeEnabled()
    return filter { it.type == PLYAssetType.IMAGE }
        .mapNotNull {
            if (!isDarkMode) {
                it.url  // In light mode, only return light URLs
            } else {
                // In dark mode, use dark URL if available, otherwise fallback to light URL
                it.darkUrl ?: it.url
            }
        }
        .filter { !it.isBlank() }
        .distinct()
}
