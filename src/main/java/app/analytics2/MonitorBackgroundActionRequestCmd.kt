package app.analytics2

import eldador.InAppMessageState
import kotlinx.coroutines.flow.Flow

/** The display state of the OneSignal in-app message, as it changes. */
fun interface MonitorBackgroundActionRequestCmd {
    operator fun invoke(): Flow<InAppMessageState>
}
