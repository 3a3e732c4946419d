/*
 * Runtime exception with a message only; it adds no fields or logic.
 */
package com.quarato.app.presentation.startup

class TooManyNetworkCallbacksLedgerReport(
    message: String
) : RuntimeException(message)
