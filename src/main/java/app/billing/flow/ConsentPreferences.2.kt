package app.billing.flow

import android.content.SharedPreferences
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.onFailure
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import logging.LogContext
import logging.LogLevel
import logging.LogMessage
import logging.LogTags
import logging.Logger
import logging.logSource

private const val TCF_KEY_IABTCF_PURPOSE_CONSENTS = "IABTCF_PurposeConsents"

/**
 * A missing key or a stored null both come back as an empty string, so callers never see null.
 */
fun getConsentString(preferences: SharedPreferences): String =
    preferences.getString(TCF_KEY_IABTCF_PURPOSE_CONSENTS, "").orEmpty()

/**
 * Emits the TCF purpose consents string each time it changes in [preferences].
 */
fun observeConsent(preferences: SharedPreferences): Flow<String> =
    callbackFlow {
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            when (key) {
                // Changes to any other key are ignored.
                TCF_KEY_IABTCF_PURPOSE_CONSENTS -> {
                    val consent = getConsentString(preferences)

                    val level = LogLevel.DEBUG
                    val tags = LogTags.Default
                    val message: (LogContext) -> LogMessage = {
                        LogMessage.Text("TCF consent value changed, new value: \"$consent\"")
                    }
                    val logger = Logger.current().takeIf { it.isEnabled(level) }
                    if (logger != null) {
                        logger.log(level, tags.invoke(logSource(this)), message(logger.context))
                    }

                    trySend(consent)
                        .onFailure {
                            // A rejected send throws from inside the change callback rather than
                            // dropping the value quietly.
                            throw IllegalArgumentException("Failed to send updated value for key: $TCF_KEY_IABTCF_PURPOSE_CONSENTS")
                        }
                }
            }
        }

        // Only later changes are emitted; the value present when collection starts is not sent.
        // The awaitClose block keeps a reference to the listener until the collector is cancelled.
        preferences.registerOnSharedPreferenceChangeListener(listener)

        awaitClose {
            preferences.unregisterOnSharedPreferenceChangeListener(listener)
        }
    }

/**
 * True only for more than 10 characters, all '1': eleven '1's pass, ten '1's do not, and an empty
 * string always fails.
 */
fun hasFullConsent(consent: String): Boolean = consent.length > 10 && consent.all { it == '1' }
