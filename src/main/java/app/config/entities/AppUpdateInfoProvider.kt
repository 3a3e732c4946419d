/*
 * Contract for any type that exposes one read-only UpdateData value as updateData.
 */
package app.config.entities

interface AppUpdateInfoProvider {
    val updateData: UpdateData
}
