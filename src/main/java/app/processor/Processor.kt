package app.processor

/** Gives the connection's auth token (a Result); ConnectionCommandScope holds it for FetchConnectionDataCmd. */
interface Processor {
    /**
     * Marker with a single instance, passed as the first argument of ProcessorFactory.create.
     */
    class Defaults private constructor() {
        companion object {
            @JvmField
            val INSTANCE = Defaults()
        }
    }

    suspend fun process(): Any?

    companion object {
        val DEFAULTS: Defaults = Defaults.INSTANCE
    }
}
