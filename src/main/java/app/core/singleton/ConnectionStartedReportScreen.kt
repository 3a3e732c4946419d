package app.core.singleton

/**
 * The report screen shown when a connection has started (the stopped one is
 * [ConnectionStoppedReportScreen]).
 */
data object ConnectionStartedReportScreen : MarkerInterface
