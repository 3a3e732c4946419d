/*
 * Splits a token string into a TokenParts holding the hash and an epoch-second Instant, returning
 * null for malformed input.
 */
package ccpa

import kotlinx.datetime.Instant
import logging.LogLevel2
import logging.LogMessageProvider
import logging.LogTags
import logging.Logger

// A token has the form "<hash>.<epochSeconds>"; anything else yields null.
fun parse(token: String): TokenParts? {
    return try {
        val parts = token.split("\\.".toRegex())
        // A token with no dot or with several dots, such as "a.b.c" giving three parts, returns
        // null here without logging.
        if (parts.size != 2) return null
        TokenParts(parts[0], Instant.fromEpochSeconds(parts[1].toLong()))
    } catch (error: Throwable) {
        val subject = CCPAToken(token)
        val message = LogTags.withError({ "Unable to split CCPA token" }, error)
        val logger = Logger.LoggerFactory.get()
        // The message is only rendered when ERROR logging is enabled, and the log entry is tagged
        // with the failing token.
        if (logger.isEnabled(LogLevel2.ERROR)) {
            logger.log(LogLevel2.ERROR,
                       LogMessageProvider.LogTagFactory.invoke(LogTags.of(subject)),
                       message.invoke(logger.context))
        }
        null
    }
}
