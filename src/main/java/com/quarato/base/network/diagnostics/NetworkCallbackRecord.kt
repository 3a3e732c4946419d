/*
 * Data for one callback registration: owner, registration time, call site, stack and optional
 * timeout.
 */
package com.quarato.base.network.diagnostics

data class NetworkCallbackRecord(
    val owner: String,
    val registeredAtElapsedMs: Long,
    val callSite: String,
    val callStack: List<StackTraceElement>,
    val timeoutMs: Long?,
)
