package app.logging2

/**
 * [SafeLogger] that drops every entry. It is the active safe logger until a real one is installed,
 * so callers compare against it to skip building messages nobody writes.
 */
class NoOpLogger private constructor() : SafeLogger {
    override fun log(tag: String, message: String, immediate: Boolean) = Unit

    override fun toString(): String = "NoOpLogger"

    companion object {
        @JvmField
        val instance = NoOpLogger()
    }
}

/** Other names callers use for [NoOpLogger]. */
typealias NoLogger = NoOpLogger
typealias NoOpSafeLogger = NoOpLogger
typealias NoopSafeLogger = NoOpLogger
typealias NoopLogger = NoOpLogger
typealias SilentLogger = NoOpLogger
typealias NoOpReporter = NoOpLogger
