/*
 * Holds update info and a version code; both default to zero, with no migration.
 */
package app.launch2

import app.config.entities.AppUpdateInfo
import app.config.entities.MigrationType

data class AppData(
    val updateInfo: AppUpdateInfo = AppUpdateInfo(0L, MigrationType.None),
    val versionCode: Long = 0,
)
