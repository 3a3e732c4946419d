/*
 * Wraps DialogTexts for a custom permission, defaulting to one built from four empty strings.
 */
package app.permission2

import app.notification.permission.DialogTexts

data class CustomPermissionState(
    val dialog: DialogTexts = DialogTexts("", "", "", "")
)
