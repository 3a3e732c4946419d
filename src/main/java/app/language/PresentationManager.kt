/*
 * Fetches Fenteno presentations by placement id and keeps the latest successful result for each id
 * in a map held by a state flow, which invoke exposes read-only. Each fetch forces the light theme
 * first, and a failed fetch only logs.
 */
package app.language

import android.content.Context
import app.paywalls.PresentationRepository
import io.fenteno.ext.Fenteno
import io.fenteno.views.presentation.PLYThemeMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import logging.LogLevel2
import logging.LogMessage
import logging.LogMessageProvider
import logging.LogTags
import logging.Logger
import paywall.PaywallUiState

class PresentationManager : PresentationRepository {

    /**
     * Keyed by placement id. A repeat fetch for the same id overwrites that id's entry, and
     * entries for other ids stay.
     */
    private val presentations = MutableStateFlow(mutableMapOf<String, PaywallUiState>())

    override fun showPresentation(placementId: String, context: Context) {

        Logger.LoggerFactory.current().takeIf { it.isLoggable(LogLevel2.DEBUG) }?.log(
            LogLevel2.DEBUG,
            LogMessageProvider.LogTagFactory.invoke(LogTags.nameOf(this)),
            LogMessage.LogEventMessage("Su_Fenteno Fetch Paywall for Placement called: $placementId")
        )

        // This runs before every fetch, so a theme set elsewhere is reset to light whenever a
        // presentation is requested.
        Fenteno.setThemeMode(PLYThemeMode.LIGHT)

        Fenteno.fetchPresentation(placementId) { presentation, error ->
            if (error != null) {
                // On error nothing is stored, so any earlier entry for this placement remains.
                Logger.LoggerFactory.current().takeIf { it.isLoggable(LogLevel2.DEBUG) }?.log(
                    LogLevel2.DEBUG,
                    LogMessageProvider.LogTagFactory.invoke(LogTags.nameOf(this)),
                    LogMessage.LogEventMessage("Su_Fenteno Fetch Paywall Error:  $error")
                )
                Logger.LoggerFactory.current().takeIf { it.isLoggable(LogLevel2.DEBUG) }?.log(
                    LogLevel2.DEBUG,
                    LogMessageProvider.LogTagFactory.invoke(LogTags.nameOf(this)),
                    LogMessage.LogEventMessage("Su_Fenteno Fetch Paywall Error:  ${error.message}")
                )
            } else {
                // A success with a null presentation still stores an entry, with presentationId
                // and presentation both null and asyncLoading false.
                presentations.value[placementId] = PaywallUiState(
                    placementId = placementId,
                    presentationId = presentation?.id,
                    asyncLoading = false,
                    presentation = presentation,
                )
                Logger.LoggerFactory.current().takeIf { it.isLoggable(LogLevel2.DEBUG) }?.log(
                    LogLevel2.DEBUG,
                    LogMessageProvider.LogTagFactory.invoke(LogTags.nameOf(this)),
                    LogMessage.LogEventMessage("Su_Fenteno Fetch Paywall Successful  ${presentations.value}")
                )
            }
        }
    }

    /**
     * The return type is a plain Flow, so callers can read the map but cannot replace it.
     */
    override operator fun invoke(): Flow<Map<String, PaywallUiState>> = presentations
}
