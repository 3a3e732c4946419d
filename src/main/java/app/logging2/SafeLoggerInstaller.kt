package app.logging2

import app.callbacks4.ZeroArgFunction

/** Startup hook: makes [logger] the process-wide [SafeLogger]. */
class SafeLoggerInstaller(private val logger: SafeLogger) : ZeroArgFunction {
    override fun invoke() {
        SafeLogger.install(logger)
    }
}
