package app.notification.permission

/**
 * A notification permission dialog's texts. The dialog shows the positive button as its
 * secondary one and the negative as its primary; without a negative text it shows a close button.
 */
data class DialogTexts(
    val title: String,
    val description: String,
    val positiveButton: String,
    val negativeButton: String,
) {
    val subtitle: String get() = description
    val secondaryButtonText: String get() = positiveButton
    val primaryButtonText: String get() = negativeButton
    val isPrimaryButtonVisible: Boolean get() = negativeButton.isNotBlank()
    val isButtonVisible: Boolean get() = negativeButton.isBlank()
}
