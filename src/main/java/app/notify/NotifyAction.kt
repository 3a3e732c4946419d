/*
 * Pairs a button label resource with the PendingIntent it fires.
 */
package app.notify

import android.app.PendingIntent

data class NotifyAction(val labelResId: Int, val pendingIntent: PendingIntent)
