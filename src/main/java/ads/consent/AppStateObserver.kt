/*
 * Turns app visibility changes into consent requests: invoking it collects the supplied visibility
 * flow, logs each state unless the logger is a no-op, and asks the consent provider for consent
 * whenever the state is Foreground.
 */
package ads.consent

import app.callbacks4.ZeroArgFunction
import app.foreground.ResultSupplier
import app.lifecycle5.AppVisibility
import app.logging2.NoOpLogger
import app.logging2.SafeLogger
import consentapi.ConsentRequester as ConsentStatusProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class AppStateObserver(
    private val consentRepository: ConsentStatusProvider,
    private val stateFlowProvider: ResultSupplier<out Flow<AppVisibility>>,
    private val scope: CoroutineScope,
) : ZeroArgFunction {
    /**
     * Each call launches another collector and returns at once; collection runs until the flow
     * completes or the scope is cancelled.
     */
    override fun invoke() {
        stateFlowProvider
            .invoke()
            .onEach { state ->
                SafeLogger.instance()
                    .takeUnless { it is NoOpLogger }
                    ?.log("", "APP STATE CHANGED to $state", false)
            }
            .filter { it == AppVisibility.Foreground }
            .onEach { consentRepository.requestConsent() }
            .launchIn(scope)
    }
}
