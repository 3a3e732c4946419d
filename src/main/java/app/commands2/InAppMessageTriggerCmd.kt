package app.commands2

import kotlinx.coroutines.flow.distinctUntilChanged as u
import android.app.Activity
import app.activities.ActivityLifecycleListener
import app.analytics2.InAppMessageStateSetter
import app.analytics2.TriggerStore
import app.events5.Action2
import app.events5.Msgs
import app.events5.Msg
import app.events5.StateFactory
import app.navigation4.NavigationDelegate
import app.router.Router
import eldador.CmpScreenCheck
import java.lang.ref.WeakReference
import kotlin.reflect.KClass
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import logging.logDebug

data object ControlInAppMessageTriggerCmd : AppCommand {
    class InAppTriggerHandler(
        private val repository: ActivityLifecycleListener,
        private val triggers: TriggerStore,
        private val appOpenSetter: InAppMessageStateSetter
    ) : StateFactory<Action2>, NavigationDelegate {
        private val delegate: NavigationDelegate = NavigationDelegate.create()

        /**
         * Casts without checking, so any other action type throws ClassCastException. Only this
         * command may be routed here.
         */
        override fun createState(action: Action2): Flow<Msg> {
            return buildTriggerFlow(action as ControlInAppMessageTriggerCmd)
        }

        /**
         * Emissions carry no data. The flow exists for the setter and trigger side effects run on
         * each screen change.
         */
        fun buildTriggerFlow(cmd: ControlInAppMessageTriggerCmd): Flow<Any> =
            repository.observeActivities().mapLatest { it.lastOrNull() }
                .mapLatest(::isCompatibleScreenForInAppMessage)
                .onEach(::delayIfNecessary)
                .u()
                .onEach(::handleOneSignalInAppMessageState)
                .map { Msgs.identity() }

        /**
         * Only compatible screens wait before the state is applied. Incompatible ones pass through
         * at once.
         */
        private suspend fun delayIfNecessary(z: Boolean) {
            logDebug { "Is compatible screen for IAMs? = $z" }
            if (z) delay(inAppMessageDelay())
        }

        /**
         * A null reference or an already collected activity counts as incompatible.
         */
        private fun isCompatibleScreenForInAppMessage(it: WeakReference<Activity>?): Boolean {
            val screen = it?.get() ?: return false
            logDebug { "Screen: ${screen.javaClass.simpleName}" }
            return screen is CmpScreenCheck
        }

        /**
         * The setter gets the inverse, true when the screen is not compatible. The trigger value
         * is the string "true" or "false".
         */
        private fun handleOneSignalInAppMessageState(z: Boolean) {
            appOpenSetter(!z)
            triggers.addTrigger("custom_app_open", z.toString())
        }

        override fun back(): Unit = delegate.back()
        override suspend fun navigate(list: List<*>): Any = delegate.navigate(list)
        override fun attachRouter(router: Router): Unit = delegate.attachRouter(router)
        override fun detachRouter(): Unit = delegate.detachRouter()
        override fun exit(): Unit = delegate.exit()
        override fun resultFlow(kc: KClass<*>, s: String): Flow<Any> = delegate.resultFlow(kc, s)
    }
}
