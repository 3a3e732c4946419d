/*
 * Waits until the purchase feature config emits enabled, then waits for the first true value from
 * the login flow and runs a fixed sequence on the support SDK before calling refresher. Each stage
 * takes only one value, so the sequence runs at most once per invoke. Both collectors launch in
 * scope, and the login one starts only after the first stage fires.
 */
package app.analytics2

import app.callbacks4.ZeroArgFunction
import app.checkout.ProductMapper
import app.featuretoggle.ResolvedFeatureConfig
import app.privacy.ActionCallback
import app.supplier2.ResultSupplier
import app.support.sdk.SupportSdk
import eldador.InAppEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take

internal class AccountSyncController(
    private val scope: CoroutineScope,
    private val userProvider: ResultSupplier,
    private val eventsSource: ProductMapper,
    private val refresher: ReconnectOnConnectModeUpdatedCmd,
    private val loginFlowSource: ActionCallback,
    private val accountService: SupportSdk,
    private val tagScope: CoroutineScope = CoroutineScope(Dispatchers.Default)
) : ZeroArgFunction {

    override fun invoke() {
        observePurchaseEvents()
    }

    fun observePurchaseEvents() {
        eventsSource
            .map(InAppEvents.PURCHASE)
            .filter { (it as ResolvedFeatureConfig<*>).isEnabled }
            .take(1)
            .onEach {
                observeLogin()
            }.launchIn(scope)
    }


    private fun observeLogin() =
        loginFlowSource()
            .filter { it }
            .take(1)
            .onEach {
                accountService.fetchUserState()
                // userProvider is queried here, so the id is that of the user at the moment login
                // becomes true.
                accountService.login(userProvider().id)
                accountService.reset()
                accountService.configure(tagScope)
                refresher()
            }
            .launchIn(scope)
}
