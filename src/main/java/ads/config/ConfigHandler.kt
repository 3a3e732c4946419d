package ads.config

/** Gives a config read from the app's own files. */
interface ConfigHandler<T> {
    /**
     * Suspends until the config is read; the result is typed as the config.
     */
    suspend operator fun invoke(): T

}
