/*
 * Gives one fixed identifier through Identifiable's getId, for the app update info.
 */
package app.config.entities

import app.tags.Identifiable

object AppUpdateInfoId : Identifiable {
    private const val APP_UPDATE_INFO_ID = "app_update_info"

    /**
     * Every call returns the same constant.
     */
    override fun getId(): String = APP_UPDATE_INFO_ID
}
