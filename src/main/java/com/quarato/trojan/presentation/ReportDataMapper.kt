/*
 * Builds a report item from the current state string, ignoring the given error.
 */
package com.quarato.trojan.presentation

import reporting.ErrorInfo
import reporting.ReportData

class ReportDataMapper(
    private val stateProvider: () -> String
) : (ErrorInfo) -> ReportData.Item {
    override fun invoke(error: ErrorInfo) = ReportData.Item(stateProvider())
}
