/*
 * Wraps MutableLiveData so each value set through setValue reaches at most one observer: setValue
 * raises the pending flag, and the first wrapped observer to clear it with compareAndSet gets the
 * value while the rest skip it.
 */
package app.ui.events

import logging.AppLogger
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent : MutableLiveData<Any?>() {
    // Set on each new value and cleared by the first observer that receives it.
    private val pending = AtomicBoolean(false)

    override fun observe(
        owner: LifecycleOwner,
        observer: Observer<in Any?>,
    ) {
        if (hasActiveObservers()) {
            AppLogger.warn("Multiple observers registered but only one will be notified of changes.")
        }
        // A value that has already been consumed is not replayed to an observer that subscribes
        // later.
        super.observe(owner) { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        }
    }

    override fun setValue(value: Any?) {
        pending.set(true)
        super.setValue(value)
    }
}
