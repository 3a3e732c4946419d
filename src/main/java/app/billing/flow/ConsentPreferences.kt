package app.billing.flow

import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class ConsentPreferences(
        private val prefs: SharedPreferences,
        private val scope: CoroutineScope,
) : PreferenceStore {

    /**
     * Collection starts on first access and then runs for the life of scope. The initial value is
     * read synchronously, so a first read never waits.
     */
    private val primaryFlow by lazy {
        prefs.observeConsent()
                .stateIn(
                        scope,
                        SharingStarted.Eagerly,
                        prefs.getConsentString()
                )
    }

    /**
     * Reading this also starts primaryFlow. Its initial value is read from prefs directly.
     */
    private val migratedFlow by lazy {
        subscriptions
                .map { it.hasFullConsent() }
                .stateIn(
                        scope,
                        SharingStarted.Eagerly,
                        prefs.getConsentString().hasFullConsent()
                )
    }

    override val subscriptions get() = primaryFlow

    override val purchases: StateFlow<Boolean>
        get() = migratedFlow
}
