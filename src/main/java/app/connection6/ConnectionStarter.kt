/*
 * Runs loadConsentInfo and then observeWifiState, in that order, in one coroutine on the given
 * scope; invoke returns without waiting for either.
 */
package app.connection6

import app.callbacks4.ZeroArgFunction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ConnectionStarter(
    private val manager: UnsecureWifiNotifier,
	private val source: ConsentFlow,
    private val scope: CoroutineScope,
) :  ZeroArgFunction {
    override operator fun invoke() {
		scope.launch {
			source.loadConsentInfo()
            manager.observeWifiState()
		}
    }
}
