/*
 * Streams the texts of the dialog scheduled for the current session: each config emission is
 * matched against the session count to pick a dialog id, and flatMapLatest then follows that
 * dialog's text flow.
 */
package app.dialog.flow

import app.notification.permission.DialogTexts
import app.notification.permission.PermissionKey
import app.notification.permission.PermissionQuery
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.mapLatest
import logging.logE

class DialogConfigProvider(
        private val dialogTextsData: DialogTextsData,
        private val configMapper: ConfigMapper,
        private val dialogDataStore: DialogDataStore,
) : CurrentDialog {
    override fun invoke(): Flow<DialogTexts> =
            configMapper(PermissionKey.ConfigKey)
                    .mapLatest {
                        // Takes only the first emitted permission state per config emission, so a
                        // later session change re-selects the dialog only when the config emits
                        // again.
                        val session = dialogDataStore(PermissionQuery.Current).first().session
                        // Picks the order entry equal to the session, e.g. session 2 with orders
                        // 1→a and 2→b gives b; with no matching entry, dialogId stays null.
                        val dialogId = it.orderToShow.firstOrNull { order -> order.order == session }?.dialogId
                        val dialog = it.dialogs.find { dialog -> dialog.id == dialogId }
                        // Falls back to the first configured dialog when the session's dialog is missing
                        dialog ?: it.dialogs
                                .first()
                                .also {
                                    // The logged id is the resolved dialogId, null when no order
                                    // entry matched; an empty dialogs list makes first() throw
                                    // instead of logging.
                                    logE(
                                            throwable = IllegalStateException("no dialog found in config with id: $dialogId")
                                    )
                                }
                    }.flatMapLatest { dialogTextsData(it) }
}
