package app.di5

import app.backnavigation.BackNavigationController
import app.events2.FlowFactory
import app.home.HomeViewModel
import com.quarato.feature.signin.signup.presentation.SignInSignUpActivity
import errors.ErrorEvent
import di3.BackNavigationModuleFactory
import com.free.vpn.screens.account.AccountActivity
import com.free.vpn.screens.subscription.SubscriptionActivity
import ou.ManageSubscriptionEvent
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import signin.SignInSignUpViewModel
import android.net.Uri
import app.router.PathEvent
import uri.Uri as AppUri
import org.koin.dsl.module

/**
 * Module for the account back navigation and the [HomeViewModel].
 */
val screensModule: Module = module {
    // Registers one shared BackNavigationController, whose dispatcher comes from FlowFactory for
    // AccountActivity.
    BackNavigationModuleFactory.registerSingleton(this, BackNavigationController::class) {
        FlowFactory.createFromKClassSimple(AccountActivity::class)
    }

    // A subscription that another device of the account bought is managed from the subscription screen, whose
    // Manage leads to the store's subscriptions
    BackNavigationModuleFactory.registerSingleton(this, ManageSubscriptionEvent::class) {
        FlowFactory.createFromKClassSimple(SubscriptionActivity::class)
    }

    // A page of the account service (sign in, sign up, the download page) opens in
    // SignInSignUpActivity, which shows the URL that the screen carries.
    BackNavigationModuleFactory.registerSingleton(this, ErrorEvent::class) {
        FlowFactory.createFromKClassSimple(SignInSignUpActivity::class) { screen, intent ->
            intent.putExtra("key_url", (screen as ErrorEvent).url)
        }
    }

    // The account's page sends the user token back to the app's sign-in link (vpnsuper://signin?userToken=...),
    // which SignInSignUpActivity reads
    BackNavigationModuleFactory.registerSingletonDefinition(
        module = this,
        qualifier = named("SignInSignUpDeepLink"),
        type = PathEvent::class,
        predicate = { link: PathEvent -> link.uri.host?.value == "signin" },
    ) {
        FlowFactory.createFromKClassSimple(SignInSignUpActivity::class) { screen, intent ->
            intent.setData(Uri.parse(AppUri.toStringFull((screen as PathEvent).uri)))
        }
    }

    // viewModelOf resolves the HomeViewModel constructor arguments from this graph.
    viewModelOf(::HomeViewModel)
    viewModelOf(::SignInSignUpViewModel)
}
