/*
 * Describes one permission dialog as an id plus four texts, of which only the positive button text
 * must be supplied.
 */
package app.notification.permission

import app.textdata.Default
import app.textdata.TextData
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When decoded input omits title, description or negativeButton, each falls back to defaultText;
 * positiveButton has no default, so decoding fails without it.
 */
@Serializable
@SerialName("com.quarato.feature.notification.domain.entity.permission.PermissionDialog")
data class PermissionDialog(
    @Contextual val id: String,
    @Contextual val title: TextData = defaultText(),
    @Contextual val description: TextData = defaultText(),
    @Contextual val positiveButton: TextData,
    @Contextual val negativeButton: TextData = defaultText(),
)

/** A text that the config leaves out: none. */
internal fun defaultText(): TextData = TextData.Default
