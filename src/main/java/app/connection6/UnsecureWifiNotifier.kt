package app.connection6

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.callbacks.StateProvider
import app.config.AdConfig2
import app.interval.AntiSpamIntervalCalculator
import app.network.NetworkState
import app.network.status.NotificationAction
import app.network.status.NotificationData
import app.vpn.connection.ConnectionState2
import app.query.QueryFormatter as EventNameFormatter
import analytics3.AnalyticsExtras
import analytics3.AnalyticsStringData
import analytics3.Event
import analytics3.NameValidator
import analytics3.Param
import com.quarato.feature.zendera.data.work.AntiSpamCheckWorker
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import logging.logError
import navigation.ZendeRaNotificationIntentFactory
import notifications.NotificationChannel2
import logging.ConnectionSource
import zendera.ZendeRaLocalState

/**
 * Posts a single notification while Wi-Fi is connected and not secure and the connection state is
 * not Connected, limited by isConsentRequired() and a one-time anti-spam work request that is
 * re-enqueued after each post.
 */
class UnsecureWifiNotifier(
    private val context: Context,
    private val scope: CoroutineScope,
    private val isProUserUseCase: AdConfig2,
    private val connectionMonitor: StateProvider,
    private val settingsRepository: ConsentFlow,
    private val getCurrentWifiSsidUseCase: ConsentRepository,
    private val eventBus: ConnectionSource,
    private val workManager: WorkManager,
    private val screenCheck: PrivacyActionHandler
) {
    private val notificationManager: NotificationManagerCompat by lazy { NotificationManagerCompat.from(context) }

    /**
     * Holds the pending delayed cancel, so at most one such cancel is waiting at a time.
     */
    private var wifiStateJob: Job? = null

    companion object {
        /**
         * A fixed ID means each post replaces the previous notification, and both cancel paths
         * remove that same one.
         */
        private const val NOTIFICATION_ID = 2001
        /**
         * The content and action PendingIntents use different request codes so FLAG_CANCEL_CURRENT
         * on one does not cancel the other.
         */
        private const val REQUEST_CODE_CONTENT = 2002
        private const val REQUEST_CODE_ACTION = 3001
        private const val EVENT_UNSECURE_WIFI_NOTIFICATION_SHOWN = "wifi_notification"
        /**
         * Used as the unique work name; cancelAntiSpamWork() repeats this literal, so both must
         * stay equal.
         */
        private const val ANTI_SPAM_WORK_TAG = "anti_spam_check_unsecure_wifi"
    }

    /**
     * Evaluates current Wi-Fi state and updates notification/cancel jobs.
     *
     * - If ConnectionState2.Connected -> nothing is done.
     * - If Wi-Fi not connected or secure -> cancel any wifiStateJob and schedule cancelNotification() after 3s.
     * - If Wi-Fi connected and insecure -> cancel any wifiStateJob and show the notification if allowed.
     */
    private suspend fun evaluateWifiState(state: NetworkState, connectionState: ConnectionState2) {
        // Nothing to do while the VPN connection is healthy
        if (connectionState is ConnectionState2.Connected) {
            return
        }

        if (!state.isWifiConnected || state.isSecure) {
            // Cancel any pending job and schedule notification cancellation after 3s
            wifiStateJob?.cancel()
            // If another evaluation arrives within 3000 ms, this job is cancelled and the
            // notification stays, so a short change in Wi-Fi state does not remove it.
            wifiStateJob = scope.launch {
                delay(3000L)
                cancelNotification()
            }
        } else {
            // Wi-Fi connected and insecure
            wifiStateJob?.cancel()
            wifiStateJob = null

            if (!settingsRepository.isConsentRequired()) {
                return
            }

            // Display notification
            showWifiNotification(state)
        }
    }

    /**
     * Enqueues one-time anti-spam work using WorkManager.
     * The initial delay is taken from settings (settingsRepository().first()).
     */
    private suspend fun scheduleAntiSpamCheck() {
        val settings = settingsRepository().first()
        val cooldownMillis = AntiSpamIntervalCalculator.Default.toMillis(settings.antiSpamIntervalMinutes)

        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // REPLACE on the unique name restarts the cooldown from the latest post instead of keeping
        // an older request.
        val periodic = OneTimeWorkRequest.Builder(AntiSpamCheckWorker::class.java)
            .setInitialDelay(cooldownMillis, TimeUnit.MILLISECONDS)
            .setConstraints(constraints)
            .build()

        // Enqueue unique work and replace any existing one
        workManager.enqueueUniqueWork(
            ANTI_SPAM_WORK_TAG,
            ExistingWorkPolicy.REPLACE,
            periodic
        )
    }

    private suspend fun showWifiNotification(state: NetworkState) {
        // Check if notifications can be posted
        if (!notificationManager.areNotificationsEnabled()) {
            return
        }

        // Check if channel exists and is not disabled
        val channelId = NotificationChannel2.UNSECURE_WIFI_PROTECTION.channelId
        // A missing channel (null) does not block posting; only a channel set to IMPORTANCE_NONE
        // does.
        val androidNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        val channel = androidNotificationManager?.getNotificationChannel(channelId)
        if (channel != null && channel.importance == NotificationManager.IMPORTANCE_NONE) {
            return
        }

        val content = screenCheck.handle() as NotificationData

        val intent = ZendeRaNotificationIntentFactory.createIntent(context)

        val contentPendingIntent = PendingIntent.getActivity(
            context,
            REQUEST_CODE_CONTENT,
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // actionPendingIntent is non-null only for ActionWithLabel, which the cast to
        // ActionWithLabel below relies on.
        val actionPendingIntent = if (content.notificationAction is NotificationAction.ActionWithLabel) {
            ZendeRaNotificationIntentFactory.createIntent(context).let { actionIntent ->
                PendingIntent.getActivity(
                    context,
                    REQUEST_CODE_ACTION,
                    actionIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            }
        } else {
            null
        }

        val notificationBuilder = NotificationCompat.Builder(context, channelId)
            .setContentTitle(content.title)
            .setContentText(content.subtitle)
            .setStyle(NotificationCompat.BigTextStyle().bigText(content.subtitle))
            .setSmallIcon(content.iconResId)
            .setColor(content.color)
            .setContentIntent(contentPendingIntent)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setShowWhen(content.showWhen)
            .setOngoing(false)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setCategory(NotificationCompat.CATEGORY_STATUS)
            .setOnlyAlertOnce(true)
            .setAutoCancel(true)
            .setGroup("unsecure_wifi_protection")
            .setGroupSummary(false)

        // Add action button if notificationAction is ActionWithLabel
        actionPendingIntent?.let { pendingIntent ->
            val labelResId = (content.notificationAction as NotificationAction.ActionWithLabel).labelResId
            val actionText = context.getString(labelResId)
            notificationBuilder.addAction(
                NotificationCompat.Action(
                    null,
                    actionText,
                    pendingIntent
                )
            )
        }

        val notification = notificationBuilder.build()

        // resetConsent (the time of this warning), the anti-spam work and the analytics event run only after
        // notify() returns. Only SecurityException is caught here; other exceptions reach the
        // caller.
        try {
            notificationManager.notify(NOTIFICATION_ID, notification)
            settingsRepository.resetConsent()

            scheduleAntiSpamCheck()

            // Send analytics event
            val event = Event.factory.create(
                NameValidator.validateName(
                    EventNameFormatter.format(EVENT_UNSECURE_WIFI_NOTIFICATION_SHOWN, settingsRepository.showPrivacyOptions())
                ),
                AnalyticsExtras(
                    listOf(
                        Param.factory.ofString(
                            NameValidator.validateName("ssid"),
                            AnalyticsStringData.checkLength(getCurrentWifiSsidUseCase.loadConsent() ?: "unknown")
                        )
                    )
                )
            )
            eventBus.send(event)
        } catch (e: SecurityException) {
            logError(this, e) { "[UWP] SecurityException when sending notification" }
        }
    }

    /**
     * Shows the notification for the given network state if it is allowed, the VPN connection
     * is not healthy and the Wi-Fi is connected and insecure.
     */
    suspend fun handleWifiChange(state: NetworkState, connectionState: ConnectionState2) {
        // Same conditions as evaluateWifiState, but wifiStateJob is left alone, so this path never
        // schedules or cancels the delayed removal.
        if (!settingsRepository.isConsentRequired()) {
            return
        }

        if (connectionState is ConnectionState2.Connected) {
            return
        }

        if (!state.isWifiConnected || state.isSecure) {
            return
        }

        showWifiNotification(state)
    }

    /**
     * Suspend entry point that runs the internal scheduleAntiSpamCheck().
     */
    suspend fun scheduleAntiSpamCheckSuspend() {
        scheduleAntiSpamCheck()
    }

    private fun cancelAntiSpamWork() {
        workManager.cancelUniqueWork("anti_spam_check_unsecure_wifi")
    }

    /**
     * Failures while cancelling are logged and not rethrown.
     */
    fun cancelNotification() {
        try {
            notificationManager.cancel(NOTIFICATION_ID)
        } catch (e: RuntimeException) {
            logError(this, e) { "[UWP] Error cancelling notification" }
        }
    }

    /**
     * Each call starts new collectors in scope, with its own previousSettings.
     */
    fun observeWifiState() {
        // Null on the first emission, so wasEnabled is false and a first emission with the feature
        // disabled cancels nothing.
        var previousSettings: ZendeRaLocalState? = null

        combine(
            isProUserUseCase() as Flow<NetworkState>,
            connectionMonitor.state as Flow<ConnectionState2>,
            settingsRepository()
        ) { status, networkState, settings ->
            Triple(status, networkState, settings)
        }.distinctUntilChanged()
            .onEach { (status, networkState, settings) ->
                val wasEnabled = previousSettings?.isEnabled == true
                val isEnabled = settings.isEnabled
                val shouldShowNotification = isEnabled &&
                    settings.notificationPermissionGranted &&
                    settings.locationPermissionGranted

                // If disabled -> cancel notification & worker immediately
                if (wasEnabled && !isEnabled) {
                    cancelAntiSpamWork()
                    try {
                        notificationManager.cancel(NOTIFICATION_ID)
                    } catch (e: RuntimeException) {
                        logError(this, e) { "[UWP] Error cancelling notification" }
                    }
                }

                // Update previousSettings for next loop
                previousSettings = settings

                // If we should evaluate/show notification, run the check
                if (shouldShowNotification) {
                    // When the feature is disabled or either permission is missing, nothing is
                    // evaluated, so no post and no delayed cancel happen.
                    evaluateWifiState(status, networkState)
                }
            }
            .launchIn(scope)

        // Cancel the notification on each emission
        settingsRepository.getConsentState()
            .onEach { cancelNotification() }
            .launchIn(scope)
    }
}
