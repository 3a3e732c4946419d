/*
 * Reports whether this app's own process is at foreground importance by finding, among the running
 * app processes listed by ActivityManager, the one whose name equals the package name.
 */
package app.info2

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
import android.content.Context

class ForegroundChecker(private val context: Context) {

    private fun findForegroundProcess(context: Context): ActivityManager.RunningAppProcessInfo? {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningAppProcesses = activityManager.runningAppProcesses

        // A null or empty process list yields null, which isAppInForeground treats as not
        // foreground.
        if (runningAppProcesses.isNullOrEmpty()) {
            return null
        }

        return runningAppProcesses.find { it.processName == context.packageName }
    }

    fun isAppInForeground(): Boolean {

        val foregroundProcess = findForegroundProcess(context)


        // The null-safe comparison turns a missing process into false, and any importance other
        // than IMPORTANCE_FOREGROUND also gives false.
        return foregroundProcess?.importance == IMPORTANCE_FOREGROUND
    }
}
