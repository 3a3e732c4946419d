package app.subscription2

import account.AccountState
import app.flow4.Fetcher
import app.flow4.Step
import app.subs.usecase.ProductDetailsLoader
import app.subs.usecase.ProductsFlowSource
import app.subs.usecase.SubscriptionsFlowUseCase
import app.subs.usecase.SyncByIdsUseCase
import app.subscription3.DeeplinkSource
import billingstate.BillingClient2
import billingstate.StatusSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.koin.core.module.Module
import org.koin.dsl.module
import state.PrivacyPolicyMessages
import state.SubscriptionState
import status.PremiumState
import status.PremiumStateSource
import updates.VipStatusChanged

/**
 * The sources of the subscription screen's view model ([SubscriptionViewModel]) that the paywall's
 * do not give: the store's subscription products and their loading, the premium state and the
 * account's view of the subscription (both the stored subscription state), and MPF (the account's user info).
 */
fun subscriptionScreenSourcesModule(): Module = module {
    factory<ProductsFlowSource> { SubscriptionsFlowUseCase(get()) }
    factory<ProductDetailsLoader> { SyncByIdsUseCase(get()) }
    factory<PremiumStateSource> {
        val vip = get<DeeplinkSource>()
        PremiumStateSource { vip().map { PremiumState(it) } }
    }
    factory<BillingClient2> { StoredSubscriptionClient(get(), get()) }
    // MPF comes with the account's user info (the user this device keeps).
    factory<StatusSource> { val account = get<billing.BillingClient2>(); StatusSource { account.userInfo().map { it.isMpfEnabled } } }
}

/** The stored subscription state: restored purchases make it active, and the account reads it. */
class StoredSubscriptionClient(private val fetcher: Fetcher, private val step: Step) : BillingClient2 {
    override suspend fun markRestored() = step.execute(PrivacyPolicyMessages, VipStatusChanged(true))

    override fun accountState(): Flow<AccountState> =
        fetcher.fetch<SubscriptionState>(PrivacyPolicyMessages).map { AccountState(it.isActive) }
}
