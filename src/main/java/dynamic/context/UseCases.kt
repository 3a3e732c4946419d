/*
 * Holds the command that DynamicContext passes when building its monitor command.
 */
package dynamic.context

import tracing.MonitorConnectToServerEventsCmd

data class UseCases(
    val tracePerformanceUseCase: MonitorConnectToServerEventsCmd,
)
