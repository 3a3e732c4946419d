package app.sync2

import kotlinx.coroutines.flow.first
import Bs.t_2
import Bs.u_2
import Ot.c0_2
import Ot.d1_2
import apiinterface.entities.EncryptedBody
import app.velvevio.runCatchingSuspend
import app.prefs.PreferenceKeys
import app.provider.ResultSupplier
import cache.CacheStore
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.serialization.json.Json
import logging.LogContext
import logging.LogLevel
import logging.LogMessage
import logging.LogTagFactory
import logging.Logger
import storage.DataStore

/**
 * Sends POST requests, trying candidate base URLs one after another until one succeeds.
 *
 * The candidate base URLs come from [ResultSupplier]; the primary account URL is put in front of them
 * unless it is the base URL that was passed in.
 *
 * The base URL that worked is persisted through [CacheStore].
 */

class UrlPoster(
    private val client: ls.a_2,
    private val json: Json,
    private val store: DataStore,

    private val context: CoroutineContext = c0_2.b(),
    private val requestSender : CacheStore,
    private val urlSource: ResultSupplier
) {

    @OptIn(ExperimentalStdlibApi::class)
    private suspend fun postToUrls(
        baseUrl: String,
        apiUrl: String,
        content: EncryptedBody?
    ): ys.c_2? {

        val urls = urlSource().first()
            .toMutableList()

        // The parameter is used only for this check, because the loop variable below shadows it.
        if (baseUrl != "https://account.service.example/") {
            urls.add(0, "https://account.service.example/")
        }

        // The list order is the priority. The first success returns, so later candidates are never
        // tried.
        for (baseUrl in urls) {
            val level = LogLevel.INFO
            val tagFactory: LogTagFactory = LogTagFactory.Default
            val message: (LogContext) -> LogMessage = {
                LogMessage.LogEventMessage("retrying with baseUrl $baseUrl")
            }
            val logger = Logger.get().takeIf { it.isEnabled(level) }
            // With ?. the message lambda is not evaluated when INFO logging is disabled.
            logger?.log(level, tagFactory("Multiplatform_API"), message(logger.context))

            // A failure here moves on to the next candidate instead of ending the call.
            val stream : Result<ys.c_2> =  runCatchingSuspend(context) {

                d1_2.c(15000L) {
                    // Plain concatenation, so the candidate base URL must supply the separating
                    // slash.
                    val fullUrl = "$baseUrl$apiUrl"

                    ys.g_2(
                        ws.c_2().apply {
                            ws.e_2.c(this, fullUrl)
                            t_2.e(this, Bs.c_2.a_2.a.a())

                            val jsonBody = content
                            // Both branches attach the same EncryptedBody type info; only the body
                            // differs.
                            if (jsonBody == null) {
                                this.j(Es.b_2.a)
                                val type = typeOf<EncryptedBody>()
                                k(Ys.b_2.c(type.javaType, EncryptedBody::class, type))
                            }
                            else{
                                //json body
                                j(jsonBody)
                                val type = typeOf<EncryptedBody>()
                                k(Ys.b_2.c(type.javaType, EncryptedBody::class, type))
                            }
                            n(u_2.b.d())
                        },
                        client
                    ).d()
                }
            }
            if (stream.isSuccess){
                // persist the base URL that worked
                requestSender.put(PreferenceKeys.baseUrl, baseUrl)
                return stream.getOrNull()
            }
        }

        // Reached when every candidate failed, or when the list was empty because the source gave
        // none and baseUrl was the primary one.
        return null
    }
}
