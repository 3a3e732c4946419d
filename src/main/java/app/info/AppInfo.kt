/*
 * Holds one installed app's details plus mutable settings for its priority and whether it is
 * tunneled.
 */
package app.info

import android.content.pm.ApplicationInfo

data class AppInfo(
    val applicationInfo: ApplicationInfo,
    val name: String,
    val packageName: String,
    val isSystemApp: Boolean = false,
    var priority: Int?,
    var isTunneled: Boolean = true
) {
    companion object {

    }
}
