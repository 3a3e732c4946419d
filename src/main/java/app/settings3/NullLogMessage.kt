package app.settings3

import logging.LogContext

/**
 * Log message provider that yields no message, for entries where only the throwable is logged.
 */
internal class NullLogMessage : (LogContext) -> Nothing? {
	/**
	 * One shared instance is enough, since the class holds no state.
	 */
	companion object {

		val instance = NullLogMessage()

	}

	override fun invoke(context: LogContext): Nothing? = null

}
