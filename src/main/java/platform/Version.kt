package platform

/**
 * Keeps the release name and the integer SDK code side by side.
 */
data class Version(
    val release: String,
    val sdkCode: Int,
)
