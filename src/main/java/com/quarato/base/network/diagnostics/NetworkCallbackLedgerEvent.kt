package com.quarato.base.network.diagnostics

/**
 * The outstanding count is the number of tracked entries right after the change.
 */
sealed interface NetworkCallbackLedgerEvent {

    /**
     * @param callSite class and method name of the first frame outside the ledger, or "unknown".
     */
    data class Registered(
        val owner: String,
        val atElapsedMs: Long,
        val outstanding: Int,
        val callSite: String,
        val callStack: List<String>
    ) : NetworkCallbackLedgerEvent

    /**
     * Emitted only when the callback matched a recorded registration.
     */
    data class Unregistered(
        val owner: String,
        val atElapsedMs: Long,
        val outstanding: Int
    ) : NetworkCallbackLedgerEvent
}
