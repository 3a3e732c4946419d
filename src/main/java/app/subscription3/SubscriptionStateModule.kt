package app.subscription3

import app.cache.JsonStore
import app.di.features2.FeatureRegistrar
import org.koin.core.module.Module
import org.koin.dsl.module
import state.PrivacyPolicyMessages
import state.SubscriptionState

/**
 * The stored subscription state and the VIP status source that reads it ([SubscriptionFlowProvider],
 * as di.modules.createModule() binds it too).
 */
fun subscriptionStateModule(): Module = module {
    factory<DeeplinkSource> { SubscriptionFlowProvider(get()) }

    FeatureRegistrar.register(
        this,
        PrivacyPolicyMessages,
        { SubscriptionState() },
        { JsonStore(get(), SubscriptionState.serializer()) },
        "subscription-state.data",
    )
}
