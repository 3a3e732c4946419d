/*
 * Starts a collector in scope that turns each purchases list into a VIP flag, sets it as a user
 * attribute, then emits a VipStatusChanged event under PrivacyPolicyMessages.
 */
package app.subscription3

import io.fenteno.ext.Fenteno
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.subs.usecase.PurchasesProvider
import state.PrivacyPolicyMessages
import app.flow4.Step
import updates.VipStatusChanged
import app.domain.StatusCheck

internal class VipStatusSync(
    private val eventEmitter: Step,
    private val listSource: PurchasesProvider,
    private val vipChecker: StatusCheck,
    private val scope: CoroutineScope,
) : VipStatusUpdater {
    override operator fun invoke() {
        scope.launch {
            // A newer list cancels unfinished handling of the previous one; the checker runs only
            // for an empty list, because the || short-circuits.
            listSource.invoke().collectLatest { plans ->
                // VIP when any purchase is present, otherwise as the checker reports.
                val isVip =
                    plans.isNotEmpty() || vipChecker.invoke()
                Fenteno.setUserAttribute("is_vip_user", isVip)
                eventEmitter.execute(
                    PrivacyPolicyMessages,
                    VipStatusChanged(isVip),
                )
            }
        }
    }
}
