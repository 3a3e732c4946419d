/*
 * Data class implementing MarkerInterface, holding one back-stack flag that defaults to false.
 */
package app.core.singleton

internal data class ConnectionStoppedReportScreen(val isBackStackScreen: Boolean = false) : MarkerInterface
