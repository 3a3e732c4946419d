/*
 * Keeps a diagnostic ledger of live network callback registrations. Each registration is counted
 * per owner and stored with its time, call site and trimmed stack, holding the callback only
 * weakly so that collected callbacks drop out. Unregistration removes the matching entry and
 * counts it. Both paths notify the optional sink with the number of outstanding entries. One
 * instance is shared, created lazily on the elapsed-realtime clock.
 */
package com.quarato.base.network.diagnostics

import android.os.SystemClock
import com.quarato.base.network.diagnostics.NetworkCallbackLedgerEvent.Registered
import com.quarato.base.network.diagnostics.NetworkCallbackLedgerEvent.Unregistered
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class NetworkCallbackLedger internal constructor(
    private val elapsedRealtimeMs: () -> Long
) {

    /**
     * Optional observer notified of every registration and unregistration.
     * Exceptions thrown by it are swallowed.
     */
    @Volatile
    var sink: ((NetworkCallbackLedgerEvent) -> Unit)? = null

    /**
     * One outstanding registration. The weak reference lets the callback be garbage collected,
     * after which prune discards the entry.
     */
    class Entry(
        val owner: String,
        val registeredAtElapsedMs: Long,
        val callSite: String,
        val callStack: List<StackTraceElement>,
        val ref: WeakReference<Any>,
        val timeoutMs: Long?,
    )

    /**
     * A copy-on-write list and concurrent maps let registration, unregistration and reads run on
     * different threads without explicit locking.
     */
    private val entries = CopyOnWriteArrayList<Entry>()
    private val registerCounts = ConcurrentHashMap<String, Int>()
    private val unregisterCounts = ConcurrentHashMap<String, Int>()

    private fun emit(event: NetworkCallbackLedgerEvent) {
        try {
            sink?.invoke(event)
        } catch (_: Throwable) {
        }
    }

    // Caller frames starting at the first frame outside the ledger classes, at most 16.
    private fun callStack(): List<StackTraceElement> {
        // Frames of the ledger, TrackedConnectivityManager and the interceptor, including their
        // nested classes named with a $ suffix, are skipped. The first frame kept is then the
        // outside caller.
        val frame = Throwable("call site probe").stackTrace.toList()
        return frame
            .dropWhile { isLedgerFrame(it) }
            .take(16)
    }

    private fun isLedgerFrame(frame: StackTraceElement): Boolean {
        return LEDGER_CLASSES.any { cls ->
            frame.className == cls || frame.className.startsWith("$cls$")
        }
    }

    private fun prune() {
        entries.removeIf { it.ref.get() == null }
    }

    /**
     * Owners are the union of both maps, so an owner seen only on unregistration still appears,
     * with registered 0.
     */
    fun counts(): Map<String, NetworkCallbackCounts> {
        val owners = registerCounts.keys + unregisterCounts.keys
        return owners.associateWith { owner ->
            NetworkCallbackCounts(
                registered = registerCounts[owner] ?: 0,
                unregistered = unregisterCounts[owner] ?: 0,
            )
        }
    }

    fun onRegister(
        owner: String,
        callback: Any,
        timeoutMs: Long? = null
    ) {
        prune()

        // Repeat registrations of the same callback each raise the count and each add their own
        // entry.
        registerCounts.merge(owner, 1, Int::plus)

        val callStack = callStack()
        val entry = Entry(
            owner = owner,
            registeredAtElapsedMs = elapsedRealtimeMs(),
            callSite = callStack.firstOrNull()?.let { "${it.className}.${it.methodName}" } ?: "unknown",
            callStack = callStack,
            ref = WeakReference(callback),
            timeoutMs = timeoutMs
        )
        entries.add(entry)
        emit(
            Registered(
                owner = entry.owner,
                atElapsedMs = entry.registeredAtElapsedMs,
                outstanding = entries.size,
                callSite = entry.callSite,
                callStack = callStack.map { it.toString() }
            ))
    }

    fun onUnregister(callback: Any) {
        // Matching is by identity against the live referent. If one callback was registered twice,
        // the first entry wins.
        val registrationEntry = entries.firstOrNull { it.ref.get() === callback }

        // An unknown callback is still counted, under its class name, and then the method returns
        // without emitting an event.
        unregisterCounts.merge(registrationEntry?.owner ?: callback::class.java.name, 1, Int::plus)

        val entry = registrationEntry ?: return
        entries.remove(entry)
        prune()
        emit(
            Unregistered(
                owner = entry.owner,
                atElapsedMs = elapsedRealtimeMs(),
                outstanding = entries.size
            )
        )
    }

    /**
     * Entries whose callback was collected but not yet pruned are left out, and the callbacks
     * themselves are not exposed.
     */
    fun snapshot(): List<NetworkCallbackRecord> = entries
        .filter { it.ref.get() != null }
        .map { entry ->
            NetworkCallbackRecord(
                owner = entry.owner,
                registeredAtElapsedMs = entry.registeredAtElapsedMs,
                callSite = entry.callSite,
                callStack = entry.callStack,
                timeoutMs = entry.timeoutMs
            )
        }

    companion object {

        val instance: NetworkCallbackLedger by lazy {
            NetworkCallbackLedger(SystemClock::elapsedRealtime)
        }

        private val LEDGER_CLASSES = listOf(
            "com.quarato.base.network.diagnostics.NetworkCallbackLedger",
            "com.quarato.base.network.diagnostics.TrackedConnectivityManager",
            "com.quarato.base.network.diagnostics.NetworkCallbackInterceptor",
        )
    }
}
