/*
 * A functional predicate over mediation platforms; of() builds one that asks the given
 * ActionHandler whether that platform is initialized.
 */
package advertising

import app.advertising.SupportedMediationPlatform
import app.handler2.ActionHandler

fun interface AdPlatformPredicate : (SupportedMediationPlatform) -> Boolean {
    companion object {
        fun of(
            a: ActionHandler
        ): AdPlatformPredicate = AdPlatformPredicate(a::isAdPlatformInitialized)
    }
}
