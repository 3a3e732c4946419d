package platform

/**
 * Keeps the release name and the integer SDK code side by side.
 */
data class Version(
    val release: String,
    val sdkCode: Int,
) {
    /** The SDK code, under the name the version reporters read. */
    val version: Int get() = sdkCode
}
