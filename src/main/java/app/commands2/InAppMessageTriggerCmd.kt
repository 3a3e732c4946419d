/*
 * Watches the activity lifecycle and, each time the top activity changes, checks whether that
 * activity is a CmpScreenCheck screen. When it is, the flow waits one second. It then pushes the
 * result into the in-app message state setter and the trigger store. buildTriggerFlow chains these
 * steps, and createState exposes the chain to the StateFactory caller.
 */
package app.commands2

import kotlinx.coroutines.flow.distinctUntilChanged
import android.app.Activity
import app.activities.ActivityLifecycleListener
import app.analytics2.InAppMessageStateSetter
import app.analytics2.TriggerStore
import app.events5.Action2
import app.events5.Msgs
import app.events5.Msg
import app.events5.StateFactory
import app.navigation4.NavigationDelegate
import eldador.CmpScreenCheck
import java.lang.ref.WeakReference
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import logging.logDebug

data object InAppMessageTriggerCmd : AppCommand {
    class InAppTriggerHandler(
        private val repository: ActivityLifecycleListener,
        private val triggers: TriggerStore,
        private val appOpenSetter: InAppMessageStateSetter
    ) : StateFactory<Action2>, NavigationDelegate by NavigationDelegate.create() {

        @Suppress("UNCHECKED_CAST")
        override fun createState(action: Action2): Flow<Msg> {
            // The cast throws ClassCastException for any other Action2, so this factory must only
            // be used with InAppMessageTriggerCmd.
            return buildTriggerFlow(action as InAppMessageTriggerCmd) as Flow<Msg>
        }

        /**
         * The delay runs before deduplication, so every true value is held for a second. After
         * that, only changes in compatibility reach handleOneSignalInAppMessageState, and each
         * change becomes Msgs.identity().
         */
        fun buildTriggerFlow(cmd: InAppMessageTriggerCmd): Flow<Any> =
            repository.activityState().mapLatest { it.lastOrNull() }
                .mapLatest(::isCompatibleScreenForInAppMessage)
                .onEach(::delayIfNecessary)
                .distinctUntilChanged()
                .onEach(::handleOneSignalInAppMessageState)
                .map { Msgs.identity() }

        private suspend fun delayIfNecessary(isCompatibleScreen: Boolean) {
            logDebug { "Is compatible screen for IAMs? = $isCompatibleScreen" }
            if (isCompatibleScreen) delay(inAppMessageDelay())
        }

        private fun isCompatibleScreenForInAppMessage(it: WeakReference<Activity>?): Boolean {
            // An empty activity list (null) or an activity that has already been collected counts
            // as incompatible, so no delay follows.
            val screen = it?.get() ?: return false
            logDebug { "Screen: ${screen.javaClass.simpleName}" }
            return screen is CmpScreenCheck
        }

        private fun handleOneSignalInAppMessageState(isCompatibleScreen: Boolean) {
            // The setter receives the inverse value. A compatible screen passes false and sets
            // custom_app_open to "true", while an incompatible screen passes true and sets it to
            // "false".
            appOpenSetter(!isCompatibleScreen)
            triggers.addTrigger("custom_app_open", isCompatibleScreen.toString())
        }

        /** How long a compatible screen waits before in-app messages may show on it. */
        private fun inAppMessageDelay(): Long = IN_APP_MESSAGE_DELAY_MILLIS
    }
}

private const val IN_APP_MESSAGE_DELAY_MILLIS = 1000L
