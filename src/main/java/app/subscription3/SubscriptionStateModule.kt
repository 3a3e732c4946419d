package app.subscription3

import app.cache.JsonStore
import app.di.features2.FeatureRegistrar
import org.koin.core.module.Module
import org.koin.dsl.module
import state.PrivacyPolicyMessages
import state.SubscriptionState

/** The stored subscription state that [SubscriptionFlowProvider] reads. */
fun subscriptionStateModule(): Module = module {
    FeatureRegistrar.register(
        this,
        PrivacyPolicyMessages,
        { SubscriptionState() },
        { JsonStore(get(), SubscriptionState.serializer()) },
        "subscription-state.data",
    )
}
