/*
 * Builds a Koin module for one-click email signup. It registers the feature's remote config
 * request, a feature check, the account registration chain, the signup dialog route and the view
 * model. Registration is layered: an AccountRegistrar wraps a NameHandler, and that NameHandler is
 * built from the token service, preferences, sign-in source, the shared user cache and the Android
 * context.
 */
@file:JvmName("RateUsModule")

package app.rateus.di

import token.TokenService
import app.prefs.Preferences as CacheStore
import app.callback.NameHandler
import app.sources.SignInSource
import app.dispatch2.AppDispatchers
import app.dispatch2.ClassKeys
import app.tags.TaggedRequest
import app.tags.TriggerKind
import app.navigation.asDestination
import app.navigation.di.registerDialog
import app.onboarding.NativeEmailSignupFeature
import app.onboarding.OneClickSignupFeatureConfig
import app.usercache.UserCache
import app.remoteconfig2.EffectMapper
import app.signup.RegisterAccountUseCase
import app.signup.domain.AccountRegistrar
import app.signup2.FeatureCheck
import app.signup2.OneClickFeatureCheck
import app.signup.domain.RegisterAccountUseCaseImpl
import app.signup.navigation.SignupDialogKey
import app.signup3.EmailSignupDialog
import app.signup3.OneClickSignUpViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module

fun createModule() = module {

    // Feature config, qualified by the feature's class and decoded with the config's serializer
    val feature = NativeEmailSignupFeature.INSTANCE
    val serializer = OneClickSignupFeatureConfig.serializer()
    // One instance, keyed by the feature's class; the trailing lambda supplies a default-built
    // OneClickSignupFeatureConfig.
    single(ClassKeys.keyOf(feature::class)) {
        TaggedRequest(feature.id, TriggerKind.ValueTrigger(serializer)) { OneClickSignupFeatureConfig() }
    } bind TaggedRequest::class

    factory<FeatureCheck> {
        OneClickFeatureCheck(
            get<EffectMapper>(),
            get(),
        )
    }

    // Single, so every RegisterAccountUseCase built by the factory below shares this one
    // user cache.
    single { UserCache() }

    // A factory, so each NameHandler lookup builds a fresh RegisterAccountUseCase; only the
    // UserCache is shared.
    factory<NameHandler> {
        RegisterAccountUseCase(
            get<TokenService>(),
            get<CacheStore>(),
            get<SignInSource>(),
            get<UserCache>(),
            androidContext(),
        )
    }
    // Each AccountRegistrar gets a new NameHandler from the factory above.
    factory<AccountRegistrar> {
        RegisterAccountUseCaseImpl(
            get<NameHandler>(),
        )
    }

    // Ties SignupDialogKey to EmailSignupDialog as a navigation destination named
    // OneClickSignupDialog.
    registerDialog(SignupDialogKey::class) {
        EmailSignupDialog::class.asDestination("OneClickSignupDialog")
    }

    // The last argument is resolved with the networkDispatcher qualifier; the first four are
    // resolved by type from the constructor's parameters.
    factory {
        OneClickSignUpViewModel(
            get(),
            get(),
            get(),
            get(),
            get(AppDispatchers.networkDispatcher),
        )
    }
}
