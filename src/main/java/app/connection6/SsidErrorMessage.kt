/*
 * Builds the log message for a SecurityException while reading the SSID.
 */
package app.connection6

import logging.LogContext

internal object SsidErrorMessage : (LogContext) -> String {
	override fun invoke(context: LogContext): String = "[UWP] SecurityException while accessing WiFi SSID"
}
