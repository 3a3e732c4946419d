/*
 * Builds Android notifications on a given channel: a fixed ongoing one from string resources, and
 * a configurable one that applies each optional part only when it is non-null.
 * buildLargeNotification sets defaults such as high priority first, then lets later nullable
 * arguments override them, so the order of the setters matters. Tapping it opens the intent from
 * buildViewIntent, which stays in this package and carries the deep link.
 */
package app.notify

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import app.locale2.FallbackDrawableId
import app.util2.loadImage

object NotificationFactory {

    /**
     * A minimal ongoing notification whose title and text come from ResourceIds entries, so it
     * takes no content arguments.
     */
    fun buildNotification(context: Context, notificationChannelId: String): Notification {
        val builder = NotificationCompat.Builder(context, notificationChannelId)
        builder.apply {
            setSmallIcon(FallbackDrawableId.defaultSmallIcon)
            setContentTitle(context.getString(ResourceIds.darkTheme))
            setContentText(context.getString(ResourceIds.lightTheme))
            setOngoing(true)
        }
        return builder.build()
    }

    suspend fun buildLargeNotification(
        context: Context,
        notificationChannelId: String,
        title: String?,
        text: String?,
        smallIconResourceId: Int?,
        isOngoing: Boolean,
        imageResourceId: Int?,
        priority: Int?,
        deepLink: String?,
        action: NotifyAction?,
        contentPendingIntent: PendingIntent?,
        isProgressIndeterminate: Boolean
    ): Notification {
        val builder = NotificationCompat.Builder(context, notificationChannelId)
        builder.setLargeIcon(imageResourceId?.let {
            context.loadImage(it)
        })
            .setPriority(1)
        action?.let {
            builder.addAction(
                NotificationCompat.Action(
                    null,
                    context.getString(it.labelResId),
                    it.pendingIntent
                )
            )
        }
        // Visibility 0 is VISIBILITY_PRIVATE; the content intent reuses request code 1, and
        // FLAG_UPDATE_CURRENT refreshes an existing matching PendingIntent rather than creating
        // another.
        builder.setDeleteIntent(contentPendingIntent)
            .setOnlyAlertOnce(true)
            .setShowWhen(isProgressIndeterminate)
            .setLocalOnly(true)
            .setOngoing(isOngoing)
            .setVisibility(0)
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .setContentIntent(
                PendingIntent.getActivity(
                    context,
                    1,
                    NotificationFactory.buildViewIntent(context, deepLink),
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
        smallIconResourceId?.let {
            builder.setSmallIcon(it)
        }
        priority?.let {
            builder.setPriority(it)
        }
        title?.let {
            builder.setContentTitle(it)
        }
        text?.let {
            builder.setContentText(it)
            // BigTextStyle repeats the text so the notification can expand past one line.
            builder.setStyle(NotificationCompat.BigTextStyle().bigText(text))
        }
        builder.setSilent(true)
        return builder.build()
    }

    fun buildViewIntent(
        context: Context,
        deepLink: String?,
        action: String = Intent.ACTION_VIEW
    ): Intent {
        // Restricting the intent to this app's package keeps it from resolving to other apps; with
        // no deep link it carries no data.
        val intent = Intent().setAction(action)
            .setPackage(context.packageName)
        deepLink?.let { link ->
            intent.setData(Uri.parse(link))
        }
        return intent
    }

}
