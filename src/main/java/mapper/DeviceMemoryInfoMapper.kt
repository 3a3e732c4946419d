/*
 * Copies Android's memory snapshot field by field into the app's DeviceMemoryInfo, byte counts
 * unchanged.
 */
package mapper

import android.app.ActivityManager
import device.DeviceMemoryInfo

fun ActivityManager.MemoryInfo.toDeviceMemoryInfo(): DeviceMemoryInfo =
    DeviceMemoryInfo(availableBytes = availMem, totalBytes = totalMem, thresholdBytes = threshold, isLowMemory = lowMemory)
