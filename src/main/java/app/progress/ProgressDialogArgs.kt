/*
 * Holds the progress dialog's optional message and cancel flag.
 */
package app.progress

data class AppProgressDialogArgs(
  val message: String?,
  val isCancelable: Boolean,
)
