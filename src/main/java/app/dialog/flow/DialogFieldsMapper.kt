/*
 * Turns a PermissionDialog into a flow of plain-string DialogTexts by combining flows for its
 * title, description and both button texts, each obtained via toFlow, with the Handler2 role
 * delegated to mapper.
 */
package app.dialog.flow

import kotlinx.coroutines.flow.combine
import app.notification.permission.DialogTexts
import app.notification.permission.PermissionDialog
import app.textdata.Handler2
import app.textdata.toFlow
import kotlinx.coroutines.flow.Flow

class DialogFieldsMapper(
        private val mapper: Handler2
) : DialogTextsData, Handler2 by mapper {
    /**
     * combine emits only after all four flows have emitted once, then emits a fresh DialogTexts
     * whenever any one changes, using toString on each latest value.
     */
    override fun invoke(dialog: PermissionDialog): Flow<DialogTexts> = combine(
            toFlow(dialog.title),
            toFlow(dialog.description),
            toFlow(dialog.positiveButton),
            toFlow(dialog.negativeButton),
    ) { title, description, positiveButton, negativeButton ->
        DialogTexts(
                title = title.toString(),
                description = description.toString(),
                positiveButton = positiveButton.toString(),
                negativeButton = negativeButton.toString()
        )
    }
}
