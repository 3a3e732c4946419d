/*
 * Exposes the TCF purpose consents string stored in shared preferences as hot state flows. A
 * callbackFlow listener emits the string whenever its key changes. primaryFlow shares that stream
 * eagerly in the given scope, seeded with the current stored value. migratedFlow derives from it
 * whether every purpose is consented. Both flows are built lazily on first access and then keep
 * running until the scope ends.
 */
package app.billing.flow

import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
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

class ConsentPreferences(
        private val prefs: SharedPreferences,
        private val scope: CoroutineScope,
) : PreferenceStore {

    private val primaryFlow by lazy {
        prefs.observeConsent()
                .stateIn(
                        scope,
                        SharingStarted.Eagerly,
                        prefs.getConsentString()
                )
    }

    /**
     * Built on getSubscriptions, so reading getPurchases first also starts primaryFlow. Its seed
     * is computed from the stored string directly, so it agrees with primaryFlow's seed.
     */
    private val migratedFlow by lazy {
        getSubscriptions()
                .map { it.hasFullConsent() }
                .stateIn(
                        scope,
                        SharingStarted.Eagerly,
                        prefs.getConsentString().hasFullConsent()
                )
    }

    override fun getSubscriptions() = primaryFlow

    override fun getPurchases(): StateFlow<Boolean> = migratedFlow
}

private const val TCF_KEY_IABTCF_PURPOSE_CONSENTS = "IABTCF_PurposeConsents"

/**
 * Returns an empty string when the key is absent or holds null, so callers never receive null.
 */
fun SharedPreferences.getConsentString(): String =
    getString(TCF_KEY_IABTCF_PURPOSE_CONSENTS, "").orEmpty()

/**
 * Emits the TCF purpose consents string each time it changes in [preferences].
 */
fun SharedPreferences.observeConsent(): Flow<String> {
    val preferences = this
    return callbackFlow {
        // Fires for every preference change; any other key, including a null key, falls through
        // the when and is ignored.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            when (key) {
                TCF_KEY_IABTCF_PURPOSE_CONSENTS -> {
                    val consent = preferences.getConsentString()

                    val level = LogLevel.DEBUG
                    val tags = LogTags.Default
                    val message: (LogContext) -> LogMessage = {
                        LogMessage.Text("TCF consent value changed, new value: \"$consent\"")
                    }
                    // Skips logging entirely when no current logger has DEBUG enabled, so the
                    // message lambda is only built when it will be written.
                    val logger = Logger.current().takeIf { it.isEnabled(level) }
                    if (logger != null) {
                        logger.log(level, tags.invoke(logSource(this)), message(logger.context))
                    }

                    // trySend does not suspend inside the listener; if the send is rejected, the
                    // exception is thrown from the listener callback.
                    trySend(consent)
                        .onFailure {
                            throw IllegalArgumentException("Failed to send updated value for key: $TCF_KEY_IABTCF_PURPOSE_CONSENTS")
                        }
                }
            }
        }

        preferences.registerOnSharedPreferenceChangeListener(listener)

        // Unregisters when collection stops, so the listener is only attached while the flow is
        // being collected.
        awaitClose {
            preferences.unregisterOnSharedPreferenceChangeListener(listener)
        }
    }
}

/**
 * True only for strings longer than ten characters made entirely of '1'. For example, eleven ones
 * give true, while ten ones or any '0' give false.
 */
fun String.hasFullConsent(): Boolean = length > 10 && all { it == '1' }
