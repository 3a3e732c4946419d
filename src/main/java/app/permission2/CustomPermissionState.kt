package app.permission2

import app.notification.permission.CmpScreenCheck

/**
 * The default dialog is built from four empty strings, so no arguments are needed.
 */
data class CustomPermissionState(
    val dialog: CmpScreenCheck = CmpScreenCheck("", "", "", "")
)
