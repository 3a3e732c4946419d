/*
 * Starts block asynchronously in scope, but holds it back until lifecycle is at least at state,
 * and returns the Deferred of block's result.
 */
package app.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/** Runs [block] in [scope] once [lifecycle] has reached [state]. */
fun <T> asyncWhenStateAtLeast(
    scope: CoroutineScope,
    lifecycle: Lifecycle,
    state: Lifecycle.State,
    block: suspend () -> T,
): Deferred<T> = scope.async {
    // withStateAtLeast takes a non-suspending block, so it only waits here and block runs after
    // it.
    lifecycle.withStateAtLeast(state) {}
    block()
}
