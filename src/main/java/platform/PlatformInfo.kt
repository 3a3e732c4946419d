package platform

/**
 * Groups the device maker, model and version with a CmpScreenCheck value.
 */
data class PlatformInfo(
    val manufacturer: String,
    val model: String,
    val version: Version,
    val type: CmpScreenCheck,
)
