/*
 * Runs a consent prompt before an ad request goes ahead. When the injected predicate returns true,
 * `handle` waits for the notification-permission flow to emit false, then waits for
 * `cmpFlowSource` to emit false, and only then calls `runCmpFlow`. `runCmpFlow` gets an activity,
 * requires it to be resumed, navigates once to the consent screen through that activity's router,
 * and returns the first consent result as a `Result`. The class keeps no mutable state, so every
 * `handle` call runs this sequence on its own.
 */
package app.ads7

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.flow5.BackpressureMode
import binding.routerFor
import app.consent.OnConfirm
import app.predicates.SuspendPredicate
import com.quarato.feature.advertising.domain.entity.error.ScreenLostFocusDuringAdInitializationException
import consent.admob.ConsentFormState
import empty.Empty
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.withIndex
import logging.LogEventMessage
import logging.LogLevel
import logging.LogTags
import logging.Logger
import logging.TagFormatter
import navigation.host.NavHostSource
import app.dialog.flow.StateGetter
import app.router.BannerContent
import app.router.ActionLogger as NavigateTo
import app.router.Router

/**
 * Holds only its four injected collaborators and no mutable state of its own, so concurrent
 * `handle` calls do not share anything in this class.
 */
internal class AdInitConsentFlow(
    private val ccpaWaiter: SuspendPredicate,
    private val activityProvider: ActivityProvider,
    private val notificationPermissionFlow: StateGetter,
    private val cmpFlowSource: OnConfirm
) : AdRequestHandler {

    /**
     * Returns success at once when the predicate says no prompt is needed; otherwise the result
     * comes from `runCmpFlow` after both waits have finished.
     */
    override suspend fun handle(
        screen: BannerContent,
        navHost: NavHostSource?
    ): Result<Unit> {
        // A false value means no prompt is shown, and the request is treated as already satisfied.
        val shouldShowCmp = ccpaWaiter.invoke()
        if (!shouldShowCmp) {
            Logger.get()
                .takeIf { it.isEnabled(LogLevel.DEBUG) }
                ?.log(
                    level = LogLevel.DEBUG,
                    tag = TagFormatter.Default(LogTags.tagFor(this)),
                    message = LogEventMessage.Text("CMP flag has not been set to show the prompt, screen: $screen")
                )
            return Result.success(Unit)
        }
        // Both waits suspend until their flow emits false, so a flow that keeps emitting true
        // holds the ad request indefinitely; the notification wait always finishes before the CCPA
        // wait begins.
        awaitNotificationPermission()
        awaitCcpaToken()
        Logger.get()
            .takeIf { it.isEnabled(LogLevel.DEBUG) }
            ?.log(
                level = LogLevel.DEBUG,
                tag = TagFormatter.Default(LogTags.tagFor(this)),
                message = LogEventMessage.Text("CMP flag has been set to show the prompt, starting CMP flow for $screen")
            )
        return runCmpFlow(screen)
    }

    /**
     * Suspends until the flow from `cmpFlowSource` yields false. If that flow completes without a
     * false value, `first` throws `NoSuchElementException`, which escapes `handle` as an exception
     * rather than as a `Result.failure`.
     */
    private suspend fun awaitCcpaToken() {
        Logger.get()
            .takeIf { it.isEnabled(LogLevel.INFO) }
            ?.log(
                level = LogLevel.INFO,
                tag = TagFormatter.Default(LogTags.tagFor(this)),
                message = LogEventMessage.Text("checking if need to wait for the CCPA token validation \uD83D\uDD34")
            )
        // Every emitted value is logged, including the true values that keep the wait going; for
        // example, an emission sequence of true, true, false produces three log lines and then
        // returns.
        cmpFlowSource()
            .onEach { shouldWaitForCcpa ->
                Logger.get()
                    .takeIf { it.isEnabled(LogLevel.INFO) }
                    ?.log(
                        level = LogLevel.INFO,
                        tag = TagFormatter.Default(LogTags.tagFor(this)),
                        message = LogEventMessage.Text("should wait for the CCPA token validation: $shouldWaitForCcpa")
                    )
            }
            .first { shouldWaitForCcpa -> shouldWaitForCcpa.not() }
        Logger.get()
            .takeIf { it.isEnabled(LogLevel.INFO) }
            ?.log(
                level = LogLevel.INFO,
                tag = TagFormatter.Default(LogTags.tagFor(this)),
                message = LogEventMessage.Text("CCPA token validation awaited \uD83D\uDFE2")
            )
    }

    /**
     * Same waiting rule as `awaitCcpaToken`, applied to the notification-permission flow: it
     * returns on the first false, and it throws `NoSuchElementException` if the flow completes
     * without one.
     */
    private suspend fun awaitNotificationPermission() {
        Logger.get()
            .takeIf { it.isEnabled(LogLevel.INFO) }
            ?.log(
                level = LogLevel.INFO,
                tag = TagFormatter.Default(LogTags.tagFor(this)),
                message = LogEventMessage.Text("checking if need to wait for the notification permission result \uD83D\uDD34")
            )
        notificationPermissionFlow()
            .onEach { shouldWaitForNotification ->
                Logger.get()
                    .takeIf { it.isEnabled(LogLevel.INFO) }
                    ?.log(
                        level = LogLevel.INFO,
                        tag = TagFormatter.Default(LogTags.tagFor(this)),
                        message = LogEventMessage.Text(
                            "should wait for the notification permission result: " +
                                    "$shouldWaitForNotification"
                        )
                    )
            }
            .first { shouldWaitForNotification -> shouldWaitForNotification.not() }
        Logger.get()
            .takeIf { it.isEnabled(LogLevel.INFO) }
            ?.log(
                level = LogLevel.INFO,
                tag = TagFormatter.Default(LogTags.tagFor(this)),
                message = LogEventMessage.Text("notification permission result awaited \uD83D\uDFE2")
            )
    }

    /**
     * Casts every router result for the `Empty` key to `ConsentFormState`; a value of any other
     * type raises `ClassCastException` inside the collecting flow.
     */
    private fun Router.resolveConsentEvents() = getResult(Empty::class).map { it as ConsentFormState }

    /**
     * Turns a final consent event into the value that `handle` returns, and logs every event
     * before branching on it.
     */
    private fun ConsentFormState.ConsentFormResult.handleConsentResult(): Result<Unit> {
        Logger.get()
            .takeIf { it.isEnabled(LogLevel.DEBUG) }
            ?.log(
                level = LogLevel.DEBUG,
                tag = TagFormatter.Default(LogTags.tagFor(this@AdInitConsentFlow)),
                message = LogEventMessage.Text(
                    "received mapped consent screen event, " +
                            "consent screen event: $this"
                )
            )
        // Only `ConsentGatheringSucceeded` yields success. `ConsentGatheringFailed` passes its own
        // error through as the failure, and any other result subtype becomes an
        // `IllegalStateException`.
        return when (this) {
            is ConsentFormState.ConsentGatheringSucceeded -> {
                Result.success(Unit)
            }
            is ConsentFormState.ConsentGatheringFailed -> {
                Logger.get()
                    .takeIf { it.isEnabled(LogLevel.WARN) }
                    ?.log(
                        level = LogLevel.WARN,
                        tag = TagFormatter.Default(LogTags.tagFor(this@AdInitConsentFlow)),
                        message = LogEventMessage.Text("consent gathering failed: ${this@handleConsentResult.error}")
                    )
                Result.failure(this@handleConsentResult.error)
            }
            else -> {
                Logger.get()
                    .takeIf { it.isEnabled(LogLevel.WARN) }
                    ?.log(
                        level = LogLevel.WARN,
                        tag = TagFormatter.Default(LogTags.tagFor(this@AdInitConsentFlow)),
                        message = LogEventMessage.Text("consent gathering failed: unexpected event: $this")
                    )
                Result.failure(IllegalStateException("Unexpected event: $this"))
            }
        }
    }

    /**
     * Acts only on `ConsentFormIdle`; any other state passed here triggers no navigation.
     */
    private fun ConsentFormState.handleConsentEvent(activity: FragmentActivity) {
        if (this is ConsentFormState.ConsentFormIdle) {
            Logger.get()
                .takeIf { it.isEnabled(LogLevel.DEBUG) }
                ?.log(
                    level = LogLevel.DEBUG,
                    tag = TagFormatter.Default(LogTags.tagFor(this@AdInitConsentFlow)),
                    message = LogEventMessage.Text("navigating to Google Mobile Ads Consent screen")
                )
            // Opens the consent screen via the router of the same activity whose results
            // `runCmpFlow` is collecting.
            activity.routerFor().navigate(NavigateTo(Empty.INSTANCE))
        }
    }

    /**
     * Produces a failure without navigating when no resumed activity is available; otherwise it
     * collects consent events until the first `ConsentFormResult` arrives.
     */
    private suspend fun runCmpFlow(screen: BannerContent): Result<Unit> {
        // `firstOrNull` gives null when the activity flow completes without emitting anything, and
        // the check that follows turns that null into a lost-focus failure.
        val activity = activityProvider.awaitActivity(waitPolicy = BackpressureMode.AwaitMode.INSTANCE)
            .onEach { myActivity ->
                Logger.get()
                    .takeIf { it.isEnabled(LogLevel.DEBUG) }
                    ?.log(
                        level = LogLevel.DEBUG,
                        tag = TagFormatter.Default(LogTags.tagFor(this)),
                        message = LogEventMessage.Text("found suitable activity for ad initialization: $myActivity")
                    )
            }
            .firstOrNull()
        // Requires the lifecycle state to be at least `RESUMED`, so an activity that is only
        // `STARTED` or `CREATED` fails this check; when `activity` is null, the exception message
        // is the text "null".
        if (activity == null || activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED).not()) {
            val error = ScreenLostFocusDuringAdInitializationException(activity.toString())
            Logger.get()
                .takeIf { it.isEnabled(LogLevel.WARN) }
                ?.log(
                    level = LogLevel.WARN,
                    tag = TagFormatter.Default(LogTags.tagFor(this)),
                    message = LogEventMessage.Text("screen lost focus during ad initialization: $activity")
                )
            return Result.failure(error)
        }
        Logger.get()
            .takeIf { it.isEnabled(LogLevel.DEBUG) }
            ?.log(
                level = LogLevel.DEBUG,
                tag = TagFormatter.Default(LogTags.tagFor(this)),
                message = LogEventMessage.Text("starting CMP flow for $screen using $activity")
            )
        // In the chain that follows, `withIndex` limits navigation to the first event of any type.
        // `filterIsInstance` drops non-result states such as idle, and `first` stops collection at
        // the first `ConsentFormResult`, which `handleConsentResult` then maps to the returned
        // value.
        Logger.get()
            .takeIf { it.isEnabled(LogLevel.DEBUG) }
            ?.log(
                level = LogLevel.DEBUG,
                tag = TagFormatter.Default(LogTags.tagFor(this)),
                message = LogEventMessage.Text("waiting for Google Mobile Ads Consent screen event")
            )
        // Only the first consent screen event triggers navigation to the consent screen
        return activity.routerFor()
            .resolveConsentEvents()
            .withIndex()
            .onEach { result -> if (result.index == 0) result.value.handleConsentEvent(activity) }
            .map { it.value }
            .filterIsInstance<ConsentFormState.ConsentFormResult>()
            .onEach { myEvent ->
                Logger.get()
                    .takeIf { it.isEnabled(LogLevel.DEBUG) }
                    ?.log(
                        level = LogLevel.DEBUG,
                        tag = TagFormatter.Default(LogTags.tagFor(this)),
                        message = LogEventMessage.Text("received Google Mobile Ads Consent screen event: $myEvent")
                    )
            }
            .first()
            .handleConsentResult()
    }

}
