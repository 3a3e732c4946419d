/*
 * Describes an update as a serializable record: a version code, a migration type, lists of target
 * versions, countries and operating systems, and a minimum boot count.
 */
package app.config.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so an absent key decodes to 100, MigrationType.None, an empty list or
 * zero.
 */
@Serializable
@SerialName("com.quarato.feature.config.app.domain.entities.AppUpdateInfo")
data class AppUpdateInfo(
    val versionCode: Long = 100,
    val migrationType: MigrationType = MigrationType.None,
    val targetVersions: List<String> = emptyList(),
    val targetCountries: List<String> = emptyList(),
    val targetOperatingSystems: List<String> = emptyList(),
    val minBootCount: Int = 0,
) {
}
