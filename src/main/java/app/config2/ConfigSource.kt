package app.config2

import io.ktor.client.HttpClient
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

/**
 * Downloads the bytes found at an address.
 */
interface ConfigSource {
    suspend fun load(url: String): Result<ByteArray>

    companion object Factory {
        /**
         * Builds a new BytesDownloader with the given client and coroutine context on each call.
         */
        fun create(clientProvider: HttpClient, coroutineContext: CoroutineContext = Dispatchers.IO): ConfigSource =
            BytesDownloader(clientProvider, coroutineContext)
    }
}
