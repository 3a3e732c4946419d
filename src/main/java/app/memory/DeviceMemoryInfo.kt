/*
 * Reads the device's memory figures once and exposes them as a flow with a single value. The read
 * asks ActivityManager to fill a MemoryInfo, which is then mapped with toDeviceMemoryInfo. Any
 * exception is logged at ERROR and replaced by an empty value, and the final result is logged at
 * DEBUG.
 */
package app.memory

import android.app.ActivityManager
import android.content.Context
import kotlinx.coroutines.flow.flowOf
import logging.LogContext
import logging.LogLevel2
import logging.LogMessage
import logging.LogTags
import logging.Logger
import logging.tagOf
import logging.withThrowable
import mapper.toDeviceMemoryInfo

internal class DeviceMemoryInfo(private val context: Context) {
    /**
     * The initializer runs readMemoryInfo during construction, so every collector gets the same
     * snapshot taken then, not current values.
     */
    val memoryInfo = flowOf(readMemoryInfo())

    private fun readMemoryInfo(): device.DeviceMemoryInfo {
        val info = runCatching {
            val memory = ActivityManager.MemoryInfo()
            // If no ActivityManager is returned, the ?. call skips getMemoryInfo, and the
            // still-unfilled MemoryInfo is mapped anyway.
            context.getActivityManager()?.getMemoryInfo(memory)
            memory.toDeviceMemoryInfo()
        }
            .onFailure { throwable ->
                val level = LogLevel2.ERROR
                val tags = LogTags.Default
                val message = withThrowable({ _: LogContext -> null }, throwable)
                // The logger is checked for the level before the message lambda is called, so the
                // message is built only when ERROR is loggable.
                Logger.current().takeIf { it.isLoggable(level) }?.let { logger ->
                    logger.log(level, tags.invoke(tagOf(this)), message(logger.context))
                }
            }
            .getOrDefault(device.DeviceMemoryInfo.empty())

        val level = LogLevel2.DEBUG
        val tags = LogTags.Default
        val message = { _: LogContext -> LogMessage.Text("Device Memory Info: $info") }
        Logger.current().takeIf { it.isLoggable(level) }?.let { logger ->
            logger.log(level, tags.invoke(tagOf(this)), message(logger.context))
        }

        return info
    }

    private fun Context.getActivityManager(): ActivityManager? {
        // as? gives null rather than throwing when the service is missing or is not an
        // ActivityManager.
        return getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
    }
}
