/*
 * Koin module for the subscription feature. A single DeeplinkSource definition feeds both the
 * subscription view model and the subscriber sync, and every definition here is a factory resolved
 * on each request.
 */
package di.modules

import app.callbacks4.ZeroArgFunction
import app.definitions.DefinitionFactory
import app.qualifier.ClassQualifiers
import app.subscription3.DeeplinkSource
import app.subscription3.SubscriberStateSync
import app.subscription3.SubscriptionFlowProvider
import app.subscription.SubscriptionViewModel
import org.koin.dsl.bind
import org.koin.dsl.module

@Suppress("MaxLineLength", "LongMethod")
fun createModule() = module {

    // Subscription flow & deeplink source
    factory<DeeplinkSource>(
        definition = DefinitionFactory {
            // This is a factory, so each get() of DeeplinkSource builds a fresh provider, and the
            // view model and the sync never share one.
            SubscriptionFlowProvider(
                fetcher = get(),
            )
        },
    )

    // Subscription screen
    factory(ClassQualifiers.of(SubscriptionViewModel::class)) {
        // Also bound to ZeroArgFunction. The class qualifier keeps this definition apart from the
        // sync's, which binds the same type.
        SubscriptionViewModel.create(
            paywallFlow = get(),
            purchasesProvider = get(),
            deeplinkSource = get(),
            scope = get(),
        )
    } bind ZeroArgFunction::class

    // Subscriber sync
    factory(ClassQualifiers.of(SubscriberStateSync::class)) {
        SubscriberStateSync(
            deeplinkSource = get(),
            sharedPref = get(),
            scope = get(),
        )
    } bind ZeroArgFunction::class
}
