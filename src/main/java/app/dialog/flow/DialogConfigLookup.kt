/*
 * Streams the texts of the dialog chosen by the config's menuDialog id: each config emission from
 * configMapper is resolved to one dialog, then flatMapLatest switches to that dialog's text flow,
 * dropping the previous one.
 */
package app.dialog.flow

import app.notification.permission.DialogTexts
import app.notification.permission.PermissionKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.mapLatest
import logging.logE

class DialogConfigLookup(
    private val dialogs: DialogTextsData,
    private val configMapper: ConfigMapper,
) : CurrentDialogById {
    override fun invoke(): Flow<DialogTexts> {
        return configMapper(PermissionKey.ConfigKey)
            .mapLatest {
                val dialog = it.dialogs.firstOrNull { dialog -> dialog.id == it.menuDialog }
                // With no id match, the first configured dialog is used and an error is logged; an
                // empty dialogs list makes first() throw inside the flow.
                dialog ?: it.dialogs
                    .first()
                    .also { _ ->
                        logE(
                            throwable = IllegalStateException("no dialog found in config with id: ${it.menuDialog}",)
                        )
                    }
            }.flatMapLatest {
                dialogs(it)
            }
    }
}
