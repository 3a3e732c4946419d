/*
 * Copies a FentenoScreen's from, placementId and isDeeplink into the "from", "placement_id" and
 * "is_deeplink" intent extras. It returns the same Intent it was given, changed in place.
 */
package fenteno.modules

import android.content.Intent
import app.fenteno.entities.FentenoScreen

object PaywallIntentExtrasBuilder {
    fun putExtras(screen: FentenoScreen, intent: Intent): Intent {
        intent.putExtra("from", screen.from)
        intent.putExtra("placement_id", screen.placementId)
        intent.putExtra("is_deeplink", screen.isDeeplink)
        return intent
    }
}
