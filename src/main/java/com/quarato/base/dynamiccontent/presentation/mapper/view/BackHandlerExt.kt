/*
 * Lets a request take over back presses on a screen, once the request's enabled condition holds.
 * On a press, it waits in the host lifecycle scope for the first result from the request's handler
 * for the screen's handle, and passes that result to the host's result target. The callback is
 * registered on the activity's dispatcher and removed when the screen's view lifecycle is
 * destroyed.
 */
package com.quarato.base.dynamiccontent.presentation.mapper.view

import android.content.ContextWrapper
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import ck.StateObserver
import ff.deliverResult
import fm.Request
import kotlinx.coroutines.launch
import nj.Screen
import nj.handleOf

internal fun attachBackHandler(screen: Screen, request: Request) {
    // The callback starts disabled, so back presses go to other handlers until the evaluated
    // condition first emits true.
    val callback = object : OnBackPressedCallback(enabled = false) {
        override fun handleOnBackPressed() {
            screen
                .host()
                .lifecycleOwner()
                .lifecycleScope
                .launch {
                    val handle = screen.handleOf()
                    val result = request.handler()
                        .awaitFirst(handle)

                    screen
                        .host()
                        .resultTarget()
                        .deliverResult(result)
                }
        }
    }

    StateObserver.observe(
        source = screen,
        flow = screen.evaluate(request = request.enabledCondition)
    ) { value ->
        callback.isEnabled = value
    }

    // The view's context is the hosting activity, or may be wrapped with the activity underneath it.
    val activity = screen.host().view().context as? FragmentActivity
        ?: (screen.host().view().context as? ContextWrapper)
        ?.baseContext
        ?: screen.host().view().context

    // The resolved context must be a FragmentActivity; otherwise this cast throws
    // ClassCastException.
    val dispatcher = activity.run {
        this as FragmentActivity
    }.onBackPressedDispatcher

    dispatcher.addCallback(callback)

    // The dispatcher belongs to the activity, which can outlive this view, so the callback is
    // removed when the view is destroyed.
    val observer = object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            callback.remove()
        }
    }

    screen.viewLifecycleOwner().lifecycle.addObserver(observer)
}
