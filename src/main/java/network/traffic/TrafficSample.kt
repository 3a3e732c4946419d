package network.traffic

/**
 * One reading of [NetworkSpeedMonitor]: the bytes received and sent since collection began and the
 * current per-second rates, each already formatted for display.
 */
data class TrafficSample(
    val downloadedTotal: String,
    val uploadedTotal: String,
    val downloadSpeed: String,
    val uploadSpeed: String,
)
