package io.fenteno.network

import io.fenteno.ext.Fenteno
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.Response

class TimeoutInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Reads Fenteno.networkTimeOut on every request, so a change applies to the next call,
        // converted to whole seconds.
        return chain
            .withConnectTimeout(Fenteno.networkTimeOut.toInt(), TimeUnit.SECONDS)
            .withReadTimeout(Fenteno.networkTimeOut.toInt(), TimeUnit.SECONDS)
            .withWriteTimeout(Fenteno.networkTimeOut.toInt(), TimeUnit.SECONDS)
            .proceed(request)
    }
}
