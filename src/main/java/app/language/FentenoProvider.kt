package app.language

import android.content.Context
import app.handler3.StringConsumer
import app.paywalls.PresentationRepository

/**
 * Fetches the paywall presentation of the placement it is given.
 */
class FentenoProvider(
    private val presentationHost: PresentationRepository,
    private val context: Context,
) : StringConsumer {
    override fun invoke(message: String) {
        presentationHost.showPresentation(message, context)
    }
}
