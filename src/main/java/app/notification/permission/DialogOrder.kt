/*
 * Pairs a dialog id with an integer position used to order dialogs.
 */
package app.notification.permission

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name keeps the encoded type name independent of this package.
 */
@Serializable
@SerialName("com.quarato.feature.notification.domain.entity.permission.DialogOrder")
data class DialogOrder(
    @Contextual val order: Int,
    @Contextual val dialogId: String
)
