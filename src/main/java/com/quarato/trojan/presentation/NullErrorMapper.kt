/*
 * Supplies an error mapper that adds no extra data for any error.
 */
package com.quarato.trojan.presentation

import reporting.ErrorInfo

object NullErrorMapper : (ErrorInfo) -> Nothing? {
    override fun invoke(error: ErrorInfo): Nothing? = null
}
