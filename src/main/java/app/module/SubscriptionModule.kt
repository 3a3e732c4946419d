package app.module

import app.codec.SubscriptionsCodec
import app.di.qualifierOf
import app.flow.MappedFlowFactory
import app.registration.Registration
import app.subscription.Subscriptions
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Koin module registering the [Registration] for [Subscriptions] as a singleton
 * and [MappedFlowFactory] as a factory.
 */
fun createModule(): Module =
    module {
        // Keyed by the Subscriptions class so other Registration singletons can coexist; bind also
        // exposes it under plain Registration.
        single(qualifierOf(Subscriptions::class)) {
            // MappedFlowFactory is a factory, so each call of this lambda gets a new instance.
            Registration(Subscriptions::class, SubscriptionsCodec) { get<MappedFlowFactory>() }
        } bind Registration::class

        factoryOf(::MappedFlowFactory)
    }
