/*
 * Serializable record of an app's id, package name, version code and version name, stored under
 * the given serial names.
 */
package app.appinfo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AppInfoData(
    @SerialName("id") val id: String,
    @SerialName("package") val packageName: String,
    @SerialName("versionCode") val versionCode: Long,
    @SerialName("versionName") val versionName: String
)
