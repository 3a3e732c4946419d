/*
 * Adapts the OneSignal facade to the app's SupportSdk interface. configure wires OneSignal click
 * and lifecycle callbacks into analytics events sent through eventSender on the caller's scope.
 * reset wires the display lifecycle into InAppMessageState values on eventChannel. The remaining
 * methods forward a single call to the facade. Each method wraps its work in runCatching and
 * safe(), and hands any failure to logFailure as a warning rather than throwing.
 */
package app.onesignal.iam

import android.content.Context
import analytics3.AnalyticsExtras
import analytics3.Event
import analytics3.Param
import analytics3.checkLength
import analytics3.validateName
import app.velvevio.safe
import app.notifications3.OneSignalFacade
import com.onesignal.inAppMessages.IInAppMessageClickEvent as ClickEvent
import com.onesignal.inAppMessages.IInAppMessageClickListener as ClickListener
import com.onesignal.inAppMessages.IInAppMessageDidDismissEvent as DismissEvent
import com.onesignal.inAppMessages.IInAppMessageDidDisplayEvent as DisplayEvent
import com.onesignal.inAppMessages.IInAppMessageLifecycleListener as LifecycleListener
import com.onesignal.inAppMessages.IInAppMessageWillDismissEvent as WillDismissEvent
import com.onesignal.inAppMessages.IInAppMessageWillDisplayEvent as WillDisplayEvent
import app.support.sdk.SupportSdk
import eldador.InAppMessageState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.LogLevel2
import logging.LogTags
import logging.Logger
import logging.failureMessage
import logging.tagOf
import messaging.InAppMessageChannel
import logging.ConnectionSource as EventSender

class OneSignalIamBridge(
    private val context: Context,
    private val appIdProvider: suspend () -> String,
    private val eventChannel: InAppMessageChannel,
    private val eventSender: EventSender
) : SupportSdk {

    /**
     * The event and parameter names are validated before any listener is added, so a failed
     * validation registers nothing and is only logged.
     */
    override fun configure(scope: CoroutineScope) {
        runCatching {
            val NO_ACTION = "-".checkLength()
            val DISMISSED = "dismissed"
            val ONESIGNAL_IAM_ANALYTICS = "onesignal_iam_analytics".validateName()
            val MESSAGE_ID = "message_id".validateName()
            val ACTION = "action".validateName()
            val ACTION_ID = "actionId".validateName()
            // Last clicked action, shared by the click and lifecycle listeners
            var actionId = NO_ACTION
            OneSignalFacade.inAppMessages.addClickListener(object : ClickListener {
                override fun onClick(event: ClickEvent) {
                    // A null or blank action id becomes NO_ACTION. Later display events reuse
                    // whatever id the last click left here, or "-" before any click.
                    actionId = event.result.actionId?.ifBlank { null }?.checkLength() ?: NO_ACTION
                    // For example, "close_dismissed" produces no click event. Because actionId
                    // keeps that value, onDidDismiss later sends a "dismissed" event instead.
                    if (actionId.contains(DISMISSED)) return
                    // The send runs in a launched coroutine, so the OneSignal callback returns
                    // without waiting for delivery.
                    scope.launch {
                        eventSender.send(
                            Event.create(
                                ONESIGNAL_IAM_ANALYTICS,
                                AnalyticsExtras(
                                    listOf(
                                        Param.ofString(MESSAGE_ID, event.message.messageId.checkLength()),
                                        Param.ofString(ACTION, "click".checkLength()),
                                        Param.ofString(ACTION_ID, actionId)
                                    )
                                )
                            )
                        )
                    }
                }
            })

            OneSignalFacade.inAppMessages.addLifecycleListener(object : LifecycleListener {
                override fun onWillDisplay(event: WillDisplayEvent) {
                }

                override fun onDidDisplay(event: DisplayEvent) {
                    scope.launch {
                        eventSender.send(
                            Event.create(
                                ONESIGNAL_IAM_ANALYTICS,
                                AnalyticsExtras(
                                    listOf(
                                        Param.ofString(MESSAGE_ID, event.message.messageId.checkLength()),
                                        Param.ofString(ACTION, "shown".checkLength()),
                                        Param.ofString(ACTION_ID, actionId)
                                    )
                                )
                            )
                        )
                    }
                }

                override fun onWillDismiss(event: WillDismissEvent) {
                }

                override fun onDidDismiss(event: DismissEvent) {
                    scope.launch {
                        // The value is read when the coroutine runs, not when the callback fires.
                        // A dismissal is reported only when the last click id contains
                        // "dismissed".
                        if (actionId.contains(DISMISSED)) {
                            eventSender.send(
                                Event.create(
                                    ONESIGNAL_IAM_ANALYTICS,
                                    AnalyticsExtras(
                                        listOf(
                                            Param.ofString(MESSAGE_ID, event.message.messageId.checkLength()),
                                            Param.ofString(ACTION, "dismissed".checkLength()),
                                            Param.ofString(ACTION_ID, actionId)
                                        )
                                    )
                                )
                            )
                        }
                    }
                }
            })
        }.safe().onFailure { logFailure(it) }
    }

    override fun addTag(key: String, value: String) {
        runCatching {
            OneSignalFacade.user.addTag(key, value)
        }.safe().onFailure { logFailure(it) }
    }

    override fun addTrigger(key: String, value: String) {
        runCatching {
            OneSignalFacade.inAppMessages.addTrigger(key, value)
        }.safe().onFailure { logFailure(it) }
    }

    /**
     * Registers a listener that turns display and dismissal into WillShow, Showing and Dismissed
     * on the channel. Will-dismiss sends nothing. Each call adds a new listener object.
     */
    override fun reset() {
        runCatching {
            OneSignalFacade.inAppMessages.addLifecycleListener(object : LifecycleListener {
                override fun onWillDisplay(event: WillDisplayEvent) {
                    eventChannel.send(InAppMessageState.WillShow)
                }

                override fun onDidDisplay(event: DisplayEvent) {
                    eventChannel.send(InAppMessageState.Showing)
                }

                override fun onWillDismiss(event: WillDismissEvent) {
                }

                override fun onDidDismiss(event: DismissEvent) {
                    eventChannel.send(InAppMessageState.Dismissed)
                }
            })
        }.safe().onFailure { logFailure(it) }
    }

    /**
     * Calls the app id provider inside runCatching, so an exception from the provider is logged
     * the same way as an initialisation failure.
     */
    override suspend fun fetchUserState() {
        runCatching {
            OneSignalFacade.initWithContext(context, appIdProvider())
        }.safe().onFailure { logFailure(it) }
    }

    override fun setInAppMessagesPaused(paused: Boolean) {
        runCatching {
            // Sets the facade's paused flag directly from the argument.
            OneSignalFacade.inAppMessages.paused = paused
        }.safe().onFailure { logFailure(it) }
    }

    override fun login(userId: String) {
        runCatching {
            OneSignalFacade.login(userId)
        }.safe().onFailure { logFailure(it) }
    }

    override fun removeTag(key: String) {
        runCatching {
            OneSignalFacade.user.removeTag(key)
        }.safe().onFailure { logFailure(it) }
    }

    // Logs the failure as a warning when the logger accepts that level
    private fun logFailure(error: Throwable) {
        // The level is always WARN and the tags are always the default set.
        val level = LogLevel2.WARN
        val tags: LogTags = LogTags.Default
        // NullResultFunction adds no extra detail, so the message carries only the error.
        val message = failureMessage(NullResultFunction, error)
        // takeIf yields null when WARN is disabled, so the message function is never invoked and
        // nothing is logged.
        val logger = Logger.instance().takeIf { it.isEnabled(level) }
        logger?.log(level, tags.invoke(tagOf(this)), message(logger.context))
    }
}
