/*
 * Adapts a plain function to the lifecycle Observer interface, so each value a LiveData emits goes
 * straight to that function.
 */
package com.quarato.feature.fenteno.presentation.activity

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Wraps a function as a LiveData observer; equality follows the wrapped function.
internal class FunctionObserver(private val callback: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = callback

    override fun onChanged(value: Any?) = callback.invoke(value)

    /**
     * Only observers that also expose a function delegate can match, letting a fresh wrapper equal
     * one already registered around the same function.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode() = getFunctionDelegate().hashCode()
}
