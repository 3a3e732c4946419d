/*
 * Names OkHttp as the default engine factory that HTTP clients are built on.
 */
package client.engine

import io.ktor.client.engine.HttpClientEngineFactory
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.engine.okhttp.OkHttpConfig

/** HTTP client engines. */
object Engines {
    val Default: HttpClientEngineFactory<OkHttpConfig> = OkHttp
}
