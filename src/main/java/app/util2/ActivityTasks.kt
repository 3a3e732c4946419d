package app.util2

import android.app.Activity
import android.app.ActivityManager
import android.content.Context

/**
 * Check if [Activity] only task
 *
 * @param activity to check
 * @return `true` if every task of the application has this [Activity] as its base activity or `false` otherwise
 * */
fun isOnlyTask(activity: Activity): Boolean {
    // Also true when the app has no tasks, because filtering an empty list leaves nothing.
    val activityManager = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    return activityManager.appTasks.filterNot { it.taskInfo.baseActivity == activity.componentName }.isEmpty()
}
