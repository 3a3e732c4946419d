/*
 * Forwards activity resume and pause events to the IronSource SDK, but only after a one-second
 * debounce and only when the user has agreed to the privacy policy. The lifecycle callbacks emit
 * events into a shared flow, and a collector started in the constructor on the supplied scope
 * debounces them. It hands the surviving event to onResumedInternal or onPausedInternal. Those
 * methods launch in the activity's own lifecycleScope, read the current consent value and call
 * IronSource only if it is true.
 */
package app.lifecycle

import app.privacy.ConsentProvider
import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.ironsource.mediationsdk.IronSource
import java.lang.ref.WeakReference
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import logging.logD
import logging.logW

internal class IronSourceLifecycleCallbacks(
    private val consentProvider: ConsentProvider,
    scope: CoroutineScope
) : Application.ActivityLifecycleCallbacks {

    /**
     * Lifecycle events are debounced before being forwarded to Iron Source.
     */
    private val activityEvents = MutableSharedFlow<ActivityRef>(extraBufferCapacity = Int.MAX_VALUE)

    init {
        // Debounce keeps only the last event of a burst: a pause followed 300 ms later by a resume
        // forwards just the resume, once a full second passes with no further event.
        activityEvents
            .debounce(1.seconds)
            .onEach {
                // If the activity has already been garbage collected, get() returns null and the
                // event is skipped.
                when (it) {
                    is ActivityRef.PausedEvent -> it
                        .activityRef
                        .get()
                        ?.also { activity -> onPausedInternal(activity) }

                    is ActivityRef.ResumedEvent -> it
                        .activityRef
                        .get()
                        ?.also { activity -> onResumedInternal(activity) }
                }
            }
            .launchIn(scope)
    }

    /**
     * Only resume and pause are forwarded; the other callbacks do nothing.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {
        logD { "onActivityResumed: $activity" }
        val activityRef = ActivityRef.ResumedEvent(activity = activity)
        activityEvents.tryEmit(value = activityRef)
    }

    private suspend fun onResumedInternal(activity: Activity) {
        activity.logD { "onActivityResumedInternal: $activity" }
        // Activities that are not AppCompatActivity are ignored, since the launch below needs the
        // activity's lifecycleScope.
        val appCompatActivity = (activity as? AppCompatActivity) ?: return
        // Launching in the activity's lifecycleScope ties the consent lookup to that activity, so
        // the lookup is cancelled if the activity is destroyed.
        appCompatActivity
            .lifecycleScope
            ?.launch {
                val consentProvider = consentProvider()
                // first() takes a single consent value and then stops collecting.
                val hasAgreedToPrivacyPolicy = consentProvider.first()
                if (hasAgreedToPrivacyPolicy) {
                    IronSource.onResume(activity)
                } else {
                    logW {
                        "onActivityResumed: cannot set Iron Source to resumed state " +
                                "because user has not agreed to our privacy policy"
                    }
                }
            }
    }

    override fun onActivityPaused(activity: Activity) {
        logD { "onActivityPaused: $activity" }
        val activityRef = ActivityRef.PausedEvent(activity = activity)
        activityEvents.tryEmit(value = activityRef)
    }

    private suspend fun onPausedInternal(activity: Activity) {
        activity.logD { "onActivityPausedInternal: $activity" }
        // Mirrors onResumedInternal but calls IronSource.onPause, with the same AppCompatActivity
        // and consent checks.
        val appCompatActivity = (activity as? AppCompatActivity) ?: return
        appCompatActivity
            .lifecycleScope
            ?.launch {
                val consentProvider = consentProvider()
                val hasAgreedToPrivacyPolicy = consentProvider.first()
                if (hasAgreedToPrivacyPolicy) {
                    IronSource.onPause(activity)
                } else {
                    logW {
                        "onActivityPaused: cannot set Iron Source to paused state " +
                                "because user has not agreed to our privacy policy"
                    }
                }
            }
    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }

    private sealed class ActivityRef(activity: Activity) {
        /**
         * The weak reference lets an activity be collected while its event is still waiting out
         * the debounce.
         */
        val activityRef = WeakReference(activity)

        class PausedEvent(activity: Activity) : ActivityRef(activity)
        class ResumedEvent(activity: Activity) : ActivityRef(activity)
    }

}
