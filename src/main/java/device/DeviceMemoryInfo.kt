package device

/** The device's memory as ActivityManager reports it; all zero when it could not be read. */
data class DeviceMemoryInfo(
    val availableBytes: Long,
    val totalBytes: Long,
    val thresholdBytes: Long,
    val isLowMemory: Boolean,
) {
    companion object {
        fun empty() = DeviceMemoryInfo(0, 0, 0, false)
    }
}
