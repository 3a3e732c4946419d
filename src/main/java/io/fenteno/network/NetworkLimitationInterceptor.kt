/*
 * Rejects a repeat call to the same restricted URL if it comes within a threshold of milliseconds.
 * Each intercept call loads the threshold from storage while it still equals the default. It then
 * checks the shared last request and either throws TooManyRequestException or records the URL and
 * time before proceeding.
 */
package io.fenteno.network

import io.fenteno.common.ExcludeGenerated
import io.fenteno.ext.LogLevel
import io.fenteno.ext.PLYLogger
import io.fenteno.storage.PLYStorage
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

// interceptor that throws an exception when a non cached restricted request
// is called twice in a row within the limitation threshold
@ExcludeGenerated
class NetworkLimitationInterceptor(private val storage: PLYStorage) : Interceptor {

    /**
     * Holds milliseconds, since it is compared with a currentTimeMillis difference; 1.0 also marks
     * a threshold that has not been loaded yet.
     */
    private var limitationThreshold : Double = DEFAULT_REQUEST_THRESHOLD

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        val original = chain.request()
        val originalBuilder = original.newBuilder()

        if (limitationThreshold == 1.0) {
            limitationThreshold = storage.configuration.requestLimitationThreshold
        }

        // A blocked call leaves lastRequest unchanged, so the window runs from the last call that
        // got through.
        if (blockRequest(chain)) {
            val callOnUrl = urlWithRestriction(chain.request().url.toString())
            val message = "Too many calls on ${callOnUrl?.replace("/", "")}"
            PLYLogger.internalLog(message, null, LogLevel.ERROR)
            throw TooManyRequestException(message)
        } else if (urlWithRestriction(chain.request().url.toString()) != null) {
            // Only restricted URLs are recorded, so blockRequest can only match a restricted URL.
            // No-cache calls still get recorded here.
            lastRequest = Pair(chain.request().url.toString(), System.currentTimeMillis())
        }
        return chain.proceed(originalBuilder.build())
    }

    private fun blockRequest(chain: Interceptor.Chain): Boolean {
        val bypassThrowingException = chain.request().header("Cache-Control")?.contains("no-cache") == true
        val lastRequestCalled = lastRequest?.first
        val lastRequestTime = lastRequest?.second ?: 0L
        // Example: threshold 500 and the same URL at 1000 then 1300 ms gives 300 < 500, so it is
        // blocked; at 1600 it passes.
        return !bypassThrowingException
                && lastRequestCalled == chain.request().url.toString()
                && System.currentTimeMillis() - lastRequestTime < limitationThreshold
    }

    private fun urlWithRestriction(url : String) : String? {
        for (word in arrayListOf("configuration", "/presentations/", "users/transfers")) {
            if (url.contains(word, ignoreCase = true)) {
                return word
            }
        }
        return null
    }

    companion object {
        /**
         * Shared by every instance, so the limit applies across interceptors.
         */
        var lastRequest: Pair<String, Long>? = null
        const val DEFAULT_REQUEST_THRESHOLD = 1.0
    }
}
