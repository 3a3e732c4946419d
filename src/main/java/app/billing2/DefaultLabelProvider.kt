package app.billing2

import app.config.entities.AppUpdateInfo

/** Labels an update info by its content hash, so equal update infos get the same label. */
internal class DefaultLabelProvider : LabelProvider {
    override fun getLabel(appUpdateInfo: AppUpdateInfo): String = appUpdateInfo.hashCode().toString()
}
