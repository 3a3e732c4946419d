package app.consent2

import advertising.ConsentFlowProvider as ThunkC
import app.consent2.Handler2 as ConsentSource
import app.callbacks.StateProvider
import app.vpn.connection.ConnectionState2
import bi.FlowProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import logging.Logger

/**
 * Combines checks to determine whether the user counts as being in a
 * Google consent enabled country:
 *
 * 1. If the user is in a country that supports Google consent,
 * true is emitted.
 *
 * 2. If the user is not in a country that supports Google consent,
 * but is connected to a VPN server in one, true is emitted.
 *
 * 3. If the user is not in a consent enabled country, and not connected
 * to a VPN server in one, false is emitted.
 */
internal class ConsentStatusFlow(
    private val stateSource: ThunkC,
    private val countryCheck: ConsentSource,
    private val vpnManager: StateProvider
) : FlowProvider {

    override fun invoke(): Flow<Boolean> {
        return flow {
            // Only the first value from the source is read, so this flow emits exactly one value
            // and does not follow later changes.
            if (stateSource().first()) {
                Logger.debug { "user is in a google ads consent enabled country ✅" }
                emit(true)
            } else {
                Logger.debug { "user is not in a google ads consent enabled country, checking if connected to one 🟡" }
                emit(checkConsent())
            }
        }
    }

    private suspend fun checkConsent(): Boolean {
        // Only the first connection state is taken. Any state other than Connected, or no state at
        // all, leaves country null.
        val country = vpnManager.state
            .onEach {
                Logger.debug { "vpn connection state: $it" }
            }
            .firstOrNull()
            ?.let { it as? ConnectionState2.Connected }
            ?.vpnServer
            ?.country

        Logger.debug { "vpn server country: $country" }

        val isCustomConsentSupported = country?.let { countryCheck(it) }

        Logger.debug {
            "user is${
                if (isCustomConsentSupported == true) {
                    ""
                } else {
                    " not"
                }
            } connected to a CMP enabled country"
        }

        // A null country means no server was checked, and that counts as not consent enabled.
        return isCustomConsentSupported ?: false
    }
}
