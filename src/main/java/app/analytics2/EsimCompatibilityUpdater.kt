/*
 * Each invoke launches a coroutine in the injected scope that reads carrier info and tags the
 * support SDK with "true" or "false" for whether no physical SIM is present.
 */
package app.analytics2

import carrier.CarrierInfoProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.support.sdk.SupportSdk

/**
 * Sets the "esim_compatible" support-SDK tag from the first carrier info emitted by
 * [carrierInfoProvider].
 */
class EsimCompatibilityUpdater(
    private val coroutineScope: CoroutineScope,
    private val carrierInfoProvider: CarrierInfoProvider,
    private val supportSdk: SupportSdk,
) : SetAppLaunchedAfterRebootStateCmd {
    override fun invoke() {
        coroutineScope.launch {
            // Only the first emission is read, so later carrier changes never update the tag.
            val carrierInfo = carrierInfoProvider().first()
            supportSdk.addTag("esim_compatible", carrierInfo.hasNoPhysicalSim().toString())
        }
    }
}
