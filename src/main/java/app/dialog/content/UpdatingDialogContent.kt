package app.dialog.content

/** The content of the dialog that tells the user the server list is being updated. */
object UpdatingDialogContent
