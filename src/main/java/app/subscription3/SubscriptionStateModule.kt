package app.subscription3

import app.cache.JsonStore
import app.callbacks4.ZeroArgFunction
import app.di.features2.FeatureRegistrar
import app.domain.StatusCheck
import app.subscription4.PagerStatusCheck
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import state.PrivacyPolicyMessages
import state.SubscriptionState

/**
 * The stored subscription state and the VIP status source that reads it ([SubscriptionFlowProvider],
 * as di.modules.createModule() binds it too); the startup hooks that keep the VIP status in step with
 * the store's purchases and the account ([VipStatusSync]) and report it as a user property
 * ([SubscriberStateSync]).
 */
fun subscriptionStateModule(): Module = module {
    factory<DeeplinkSource> { SubscriptionFlowProvider(get()) }
    factory<StatusCheck> { PagerStatusCheck(get()) }
    factory<VipStatusUpdater> { VipStatusSync(get(), get(), get(), get()) } bind ZeroArgFunction::class
    factory(named("SubscriberStateSync")) { SubscriberStateSync(get(), get(), get()) } bind ZeroArgFunction::class

    FeatureRegistrar.register(
        this,
        PrivacyPolicyMessages,
        { SubscriptionState() },
        { JsonStore(get(), SubscriptionState.serializer()) },
        "subscription-state.data",
    )
}
