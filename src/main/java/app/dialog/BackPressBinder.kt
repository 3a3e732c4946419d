/*
 * Connects a back-handler description to the activity's back dispatcher. A callback starts
 * disabled and follows the resolved enabled flow. On a back press it launches a coroutine that
 * builds an action from the handler and dispatches it to the container's store. The callback is
 * removed when the lifecycle owner is destroyed.
 */
package app.dialog

import android.content.ContextWrapper
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.dynamiccontent.entity.BackHandler
import app.events5.dispatch
import app.lifecycle.collect.collectFlow
import dynamic.context.DynamicContext
import dynamic.context.toResolutionContext
import kotlinx.coroutines.launch

fun bindBackPress(
    dynamicContext: DynamicContext,
    backHandler: BackHandler,
) {
    // Starting disabled lets back presses reach other callbacks until the enabled flow emits true.
    val callback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            dynamicContext.container.owner.lifecycleScope.launch {
                // The resolution context is built anew on each press, so the action uses the state
                // at that moment.
                val resolutionContext = dynamicContext.toResolutionContext()
                val action = backHandler.onBack.create(resolutionContext)
                dynamicContext.container.store.dispatch(action)
            }
        }
    }

    dynamicContext.collectFlow(
        flow = dynamicContext.resolve(backHandler.enabled),
    ) { isEnabled ->
        callback.isEnabled = isEnabled
    }

    // The view context may wrap the activity; use it as is if it is the activity, else unwrap one
    // level. Anything other than a FragmentActivity throws here.
    val activity = (dynamicContext.container.view.context as? FragmentActivity
        ?: (dynamicContext.container.view.context as? ContextWrapper)?.baseContext
        ?: dynamicContext.container.view.context) as FragmentActivity

    activity.onBackPressedDispatcher.addCallback(callback)

    dynamicContext.lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            // Without this, the dispatcher would keep the callback and its captured context after
            // the screen is destroyed.
            callback.remove()
        }
    })
}
