package platform

/**
 * Groups the device maker, model and version with the device type.
 */
data class PlatformInfo(
    val manufacturer: String,
    val model: String,
    val version: Version,
    val type: DeviceType,
)
