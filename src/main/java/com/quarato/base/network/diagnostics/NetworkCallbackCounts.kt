package com.quarato.base.network.diagnostics

/**
 * Per-owner totals of callback registrations and unregistrations.
 */
data class NetworkCallbackCounts(
    val registered: Int,
    val unregistered: Int,
)
