/*
 * Sends a help-desk ticket over HTTP. When the ticket state asks for debug logs, it first uploads
 * a text file made of a timestamp banner and each file from loadSafeLogs, then puts the returned
 * upload token on the ticket's comment. Both requests use basic authentication from the two
 * suspend providers and timeouts from the profile that authProvider returns. Both run on the given
 * dispatcher through runCatchingSuspend, so a thrown exception comes back as a failed Result. A
 * failed or tokenless upload does not stop the ticket; it is sent without a token.
 */
package app.support.content

import kotlinx.datetime.Instant
import android.content.Context
import app.coroutines.runCatchingSuspend
import app.datetime.format
import app.datetime.shortDateTime
import app.account.ProfileBuilder as TimeoutConfigProvider
import app.locale.loadSafeLogs
import help.entities.TicketRequestBody as TicketRequest
import help.entities.TicketState
import app.support.model.UploadResponse
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.timeout
import io.ktor.client.request.basicAuth
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

class TicketUploader(
    private val context: Context,
    private val httpClient: HttpClient,
    private val ticketUrlProvider: suspend () -> String,
    private val tokenUrlProvider: suspend () -> String,
    private val dispatcher: CoroutineContext = Dispatchers.IO,
    private val authProvider: TimeoutConfigProvider,
) : ItemProcessor {

    /**
     * Wraps each log file in START/END banners numbered from 1; with no files the result is an
     * empty array.
     */
    private fun buildLogFilesBytes(): ByteArray {
        var bytes = byteArrayOf()

        loadSafeLogs(context).forEachIndexed { idx, file ->
            val header =
                """
                    |
                    |-------- START : SAFE LOG FILE #${idx + 1}: ${file.name} --------
                    |
                    |
                    """.trimMargin()

            val footer =
                """
                        |
                        |-------- END : SAFE LOG FILE #${idx + 1}: ${file.name} --------
                        |
                        |
                        """.trimMargin()

            // Banners are encoded with toByteArray's default UTF-8, while file bytes are appended
            // unchanged.
            val headerBytes = header.toByteArray()
            val fileBytes = file.readBytes()
            val footerBytes = footer.toByteArray()

            bytes = bytes + headerBytes + fileBytes + footerBytes
        }

        return bytes
    }

    private fun buildTicketHeaderBytes(createdAt: Instant): ByteArray {
        val shortDateTime = createdAt.shortDateTime()
        return """
        |-------- TICKET CREATED AT: $shortDateTime --------
        |
        |
        """.trimMargin().toByteArray()
    }

    private fun buildTicketBodyBytes(createdAt: Instant): ByteArray {
        // The creation-time banner comes first, so the uploaded file opens with the ticket time
        // before any log content.
        val headerBytes = buildTicketHeaderBytes(createdAt)
        val debugInfoBytes = buildLogFilesBytes()

        return headerBytes + debugInfoBytes
    }

    private fun withCustomField(t: TicketRequest, s: String?): TicketRequest {
        // A null or empty token returns the request unchanged, so no fileUploadToken is set.
        val nonEmptyString = s?.takeIf { it.isNotEmpty() } ?: return t

        val ticket = t.ticket
        val comment = ticket.comment

        return t.copy(
            ticket = ticket.copy(
                comment = comment.copy().apply { fileUploadToken = nonEmptyString }
            )
        )
    }

    private suspend fun submitTicket(t: TicketRequest, s: String? = null): Result<Boolean> =
        runCatchingSuspend(dispatcher) {
            // The profile is read on each call, so the timeouts always come from the latest
            // profile.
            val profile = authProvider()

            httpClient.post("https://helpdesk.example/api/v2/tickets") {
                // API token authentication: the user name is "<user>/token", the token is the password
                basicAuth("${ticketUrlProvider()}/token", tokenUrlProvider())
                contentType(ContentType.Application.Json)
                setBody(withCustomField(t, s))
                timeout {
                    requestTimeoutMillis = profile.requestTimeout
                    connectTimeoutMillis = profile.connectionTimeout
                    socketTimeoutMillis = profile.socketTimeout
                }
            }
                .status
                .isSuccess()
        }

    private suspend fun uploadLogFiles(createdAt: Instant): Result<String?> =
        runCatchingSuspend(dispatcher) {
            val profile = authProvider()

            val response = httpClient.post("https://helpdesk.example/api/v2/uploads") {
                // API token authentication: the user name is "<user>/token", the token is the password
                basicAuth("${ticketUrlProvider()}/token", tokenUrlProvider())
                timeout {
                    requestTimeoutMillis = profile.requestTimeout
                    connectTimeoutMillis = profile.connectionTimeout
                    socketTimeoutMillis = profile.socketTimeout
                }
                setBody(
                    MultiPartFormDataContent(
                        formData {
                            // The name carries the creation time down to milliseconds, the same
                            // instant used in the body's banner.
                            append("filename", "safe_logs_" + createdAt.format("yyyyMMdd_HHmmss_SSS") + ".txt")
                            append("content_safe_logs", buildTicketBodyBytes(createdAt))
                        }
                    )
                )
            }

            // A null body, upload or token yields a successful Result holding null, which process
            // handles like a failed upload.
            response.body<UploadResponse?>()
                ?.upload
                ?.token
        }

    override suspend fun process(ticketState: TicketState): Result<Boolean> =
        if (ticketState.includeDebugLogs) {
            // The upload completes before submitTicket starts because its token is an argument;
            // only the ticket's Result is returned.
            submitTicket(
                ticketState.ticketRequestBody,
                uploadLogFiles(ticketState.createdAt).getOrNull()
            )
        } else submitTicket(ticketState.ticketRequestBody)
}
