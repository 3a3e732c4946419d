/*
 * Tells whether code runs in the app's main process by comparing the current process name with an
 * expected one. The name comes from Api28Impl on API 28 and up. Below that it is read from
 * ActivityThread by reflection, with a fallback to the ActivityManager entry whose pid matches
 * this process.
 */
package app.process

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Process
import androidx.work.WorkManager
import androidx.work.Logger
import androidx.work.Configuration

private val TAG = Logger.tagWithPrefix("ProcessUtils")

@SuppressLint("PrivateApi")
private fun getProcessName(context: Context): String? {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        return Api28Impl.processName
    }

    try {
        val clazz = Class.forName("android.app.ActivityThread", false, WorkManager::class.java.classLoader)
        val method = clazz.getDeclaredMethod("currentProcessName", *arrayOf())
        method.isAccessible = true
        val o = method.invoke(null)
        if (o is String) {
            return o
        }
    } catch (throwable: Throwable) {
        Logger.get().b(TAG, "Unable to check ActivityThread for processName", throwable)
    }

    val pid = Process.myPid()
    val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // Yields null when the process list is null or no entry has this pid.
    val processes = am.runningAppProcesses ?: return null
    return processes.firstOrNull { it.pid == pid }?.processName
}

fun isMainProcess(context: Context, configuration: Configuration): Boolean {
    val currentProcessName = getProcessName(context)
    val expectedProcessName = configuration.c()
    // Without an expected name from the configuration, the app's default process name from
    // applicationInfo is the target.
    if (expectedProcessName.isNullOrEmpty()) {
        return currentProcessName == context.applicationInfo.processName
    }
    return currentProcessName == configuration.c()
}
