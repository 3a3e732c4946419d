package app.geo2

import android.content.Context
import welveren.ByteTransformer
import hashing.StringHasher
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import logging.LogLevel
import logging.Logger
import logging.TagFormatter
import logging.tagOf
import logging.withThrowable
import app.serverlist2.ServerListResponse

/**
 * Загрузчик списка серверов из асcета по коду страны, полученному от [countryProvider],
 * либо списка серверов по умолчанию, если файл для страны недоступен.
 * @param context Контекст работы с приложением.
 * @param countryProvider Предоставитель кода страны.
 * @param dumpParser Преобразователь содержимого файла дампа в строку json.
 * @param fileNameProvider Предоставитель имени файла дампа по имени пакета приложения.
 * @param json Настройки для преобразования json.
 */
class ServerListLoader(
    private val context: Context,
    private val countryProvider: suspend () -> String,
    private val dumpParser: ByteTransformer,
    private val fileNameProvider: StringHasher,
    private val json: Json
) : suspend () -> ServerListResponse {
    /**
     * Выполняет загрузку дампа с именами файлов серверов по странам
     * из asset по пути "dump/xx", где xx - имя из [fileNameProvider].
     * @return Дамп с именами файлов серверов или пустое отображение, если произошла ошибка загрузки.
     */
    private suspend fun readDump(): Map<String, String> = runCatching {
        // The dump name comes from the package name. Dump and per-country files share the same
        // asset prefix.
        val dumpFileName = fileNameProvider(context.packageName)
        val raw = context.assets.open("$DumpFilePathPrefix$dumpFileName").use { it.readBytes() }
        val serversDecoded = dumpParser.transform(raw)
        json.decodeFromString<Map<String, String>>(serversDecoded)
    }.onFailure { error ->
        val level = LogLevel.ERROR
        val message = withThrowable({ null }, error)
        Logger.current().takeIf { it.isLoggable(level) }?.let { logger ->
            logger.log(level, TagFormatter.Default(tagOf(this)), message(logger.context))
        }
    }.getOrNull() ?: emptyMap()

    /**
     * Выполняет загрузку списка серверов из файла, соответствующего коду выбранной страны.
     * @return Список серверов для страны или список серверов по умолчанию,
     * если файла для страны нет или произошла ошибка загрузки.
     */
    override suspend fun invoke(): ServerListResponse {
        // Lookups use the upper-cased code, so dump keys stored in lower case never match.
        val countryCode = countryProvider().uppercase()
        return runCatching {
            // The dump is reopened and decoded on every call. readDump never throws: a failure
            // yields an empty map, so the lookup gives null and the default list is used.
            val fileName = readDump()[countryCode]
            // A null at any step leaves the block's result null, which also leads to the default
            // list.
            val raw = fileName?.let { context.assets.open("$DumpFilePathPrefix$it").use { stream -> stream.readBytes() } }
            val dumpDecoded = raw?.let { dumpParser.transform(it) }
            dumpDecoded?.let { json.decodeFromString<ServerListResponse>(it) }
        }.onFailure { error ->
            val level = LogLevel.ERROR
            val message = withThrowable({ null }, error)
            Logger.current().takeIf { it.isLoggable(level) }?.let { logger ->
                logger.log(level, TagFormatter.Default(tagOf(this)), message(logger.context))
            }
        }.getOrNull() ?: run {
            // This branch runs both when the country has no file and after a logged load failure.
            // In the second case, two errors are logged for one call.
            val emptyCountryError = IllegalArgumentException(MissingCountryCodeErrorMessage.format(countryCode))
            val level = LogLevel.ERROR
            val message = withThrowable({ null }, emptyCountryError)
            Logger.current().takeIf { it.isLoggable(level) }?.let { logger ->
                logger.log(level, TagFormatter.Default(tagOf(this)), message(logger.context))
            }
            // This is returned for any failure, so the caller always gets a list.
            ServerListResponse.default
        }
    }

    companion object {
        /**
         * Путь в asset-папке приложения к файлам дампа.
         */
        private const val DumpFilePathPrefix: String = "dump/"

        /** Шаблон сообщения ошибки отсутствия в файлах серверов списка серверов для выбранной страны. */
        private const val MissingCountryCodeErrorMessage: String = "Missing country code %s for default servers list"
    }
}
