package ads.config

/** Gives a config read from the app's own files. */
interface ConfigHandler<T> {
    suspend operator fun invoke(): T
}
