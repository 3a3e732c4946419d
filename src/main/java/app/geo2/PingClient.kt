/*
 * Measures round-trip latency to a collection of hosts by running a one-packet ping through a
 * shell, one coroutine per host. pingAll starts each host on the shared limited IO context; each
 * one goes through pingLatency, which calls runPing, then execShell, then parsePingOutput.
 * parsePingOutput takes the average from ping's summary line and floors it to whole milliseconds.
 * A shell failure or a missing summary gives oneSecond for that host, so every host in the input
 * gets a value.
 */
package app.geo2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import logging.LogContext
import logging.LogLevel
import logging.LogMessage
import logging.Logger
import logging.TagFormatter
import logging.tagOf
import logging.withThrowable
import app.util.async.oneSecond
import java.io.DataOutputStream
import java.io.IOException
import kotlin.coroutines.CoroutineContext
import kotlin.math.floor
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/** Измеряет задержку до хостов с помощью системной утилиты ping. */
class PingClient(
    private val context: CoroutineContext = Dispatchers.IO.limitedParallelism(parallelism = 60)
) {
    /** Выполняет команду в оболочке sh и возвращает её стандартный вывод; вывод в stderr считается ошибкой. */
    private fun execShell(command: String): Result<String> = runCatching {
        // The command is written to a fresh sh process through its stdin, followed by exit.
        // Closing the stream lets the shell finish, so the reads below can return.
        Runtime.getRuntime().exec("sh").run {
            DataOutputStream(outputStream).apply {
                write(command.toByteArray())
                writeBytes(LINE_SEPARATOR)
                writeBytes("exit$LINE_SEPARATOR")
                flush()
                close()
            }.run {
                // Stdout is read to the end before stderr, and the process is destroyed only after
                // both reads.
                val stdOut = inputStream.bufferedReader().readText()
                val errOut = errorStream.bufferedReader().readText()
                destroy()
                // Any stderr text, even alongside usable stdout, turns into an IOException.
                // runCatching wraps it as a failed Result.
                if (errOut.isEmpty()) stdOut else {
                    val level = LogLevel.INFO
                    val message: (LogContext) -> LogMessage = { LogMessage.Text(errOut) }
                    Logger.current().takeIf { it.isLoggable(level) }?.let { logger ->
                        logger.log(level, TagFormatter.Default(tagOf(this@PingClient)), message(logger.context))
                    }
                    throw IOException(errOut)
                }
            }
        }
    }

    private fun parsePingOutput(output: String): Duration? {
        // Returns null when the summary line is missing, for example when no reply arrived.
        val startIndex = output.indexOf("min/avg/max/mdev = ").takeIf { it != -1 } ?: return null
        // Второе значение после разбиения по "/" - среднее время (avg).
        val time = output.substring(startIndex + 20).split(SLASH_REGEX)[1].toDouble()
        // Floors the value, so an average of 12.7 gives 12 ms.
        return floor(time).milliseconds
    }

    /**
     * Each embedded single quote becomes '\'' so the shell passes the whole address as one literal
     * argument.
     */
    private fun runPing(address: String): Result<String> =
        execShell("ping -c 1 -w 1 '${address.replace("'", "'\\''")}'")

    private fun pingLatency(address: String): Duration {
        val pingOutput = runPing(address).onFailure { error ->
            val level = LogLevel.ERROR
            val message = withThrowable({ null }, error)
            Logger.current().takeIf { it.isLoggable(level) }?.let { logger ->
                logger.log(level, TagFormatter.Default(tagOf(this)), message(logger.context))
            }
        }
        // Both a shell failure and a missing summary fall back to oneSecond.
        return pingOutput.getOrNull()?.let {
            parsePingOutput(it)
        } ?: oneSecond
    }

    /** Параллельно измеряет задержку до каждого из [hosts]. */
    suspend fun pingAll(hosts: Collection<String>): Map<String, Duration> = withContext(context) {
        // An empty collection gives an empty map. Duplicate hosts collapse into one key.
        hosts.map { async { it to pingLatency(it) } }.awaitAll().associate { it }
    }

    companion object {
        private val SLASH_REGEX = Regex("/")
        private val LINE_SEPARATOR = System.getProperty("line.separator")
    }
}
