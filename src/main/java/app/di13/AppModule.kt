package app.di13

import app.auth.CustomerApi
import app.auth.CustomerRegistrar
import app.auth.DeviceRepository
import app.auth.EmailAppDownloadApi
import app.auth.SignInFlow
import app.auth.SignUpFlow
import app.auth.SubscriptionSyncer
import app.dispatch2.ClassKeys
import app.effects.EffectKey
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import app.sync2.ApiClientFactory
import app.sync2.UrlPoster
import account.state.SubscriptionRefresher
import account.state.UserStateSyncer
import app.auth.AuthClient
import app.crypto.ByteTransformer
import app.pager.Pager
import app.source.SubscriptionSource
import app.sources.SignInSource
import app.subscription4.AuthGate
import app.subscription4.ConsentStatusProvider
import app.subscription4.Counter
import app.subscription4.SetupInfoFetcher
import app.subscription4.SetupInfoService
import app.analytics2.AnalyticsLogger
import app.analytics2.FallbackAnalyticsLogger
import app.callbacks4.ZeroArgFunction
import app.checkout.ProductMapper
import app.featuretoggle.FeatureConfig
import app.featuretoggle.ResolvedFeatureConfig
import app.featuretoggle.Settings2
import app.mapping2.LazyProvider
import app.multiplatform.MultiplatformFeature
import app.multiplatform.MultiplatformToggle
import app.multiplatform.PageState
import app.prefs.PreferenceKeys
import app.prefs.Preferences
import app.support.sdk.SupportSdk
import app.transform.StateFactory
import app.user.AccountType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.subs.usecase.Fetcher
import app.store2.StoreApi
import app.billing4.ProductType
import app.subscription4.SubscriptionFlowProvider
import app.subscription4.SubscriptionSessionManager
import app.subscription4.SubscriptionStateStore
import app.subscription4.SyncRepository
import app.subscription4.SyncRepository2
import app.subscription4.SyncStatusProducer
import billing.BillingClient2
import billing.UserInfoRepository
import sync.SyncApi
import app.storage.EncodedStoreOp
import storage.DataStore
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import app.provider.ResultSupplier
import app.provider.ResultSupplierImpl
import app.tags.TaggedRequest
import app.tags.TriggerKind
import token.TokenService
import token.UserTokenProvider
import tokenimpl.TokenServiceImpl

fun createModule(): Module {
    val module = module {
        single(named("MultiplatformHttpClient")) { ApiClientFactory.createClient(get()) }
        // The qualifier must match the "MultiplatformHttpClient" name on the client definition
        // exactly. An unqualified get() here would look up a different, unnamed definition.
        // The bodies of the account calls are encrypted with the "multiplatform" cipher (app/crypto/di)
        factory<DataStore> { EncodedStoreOp(get<ByteTransformer>(named("multiplatform")), { it }) }
        single { UrlPoster(get(named("MultiplatformHttpClient")), get(), get(), requestSender = get(), urlSource = get()) }
        factory { SubscriptionSyncer(get()) }
        factory { DeviceRepository(get()) }
        factory { EmailAppDownloadApi(get()) }
        factory { CustomerRegistrar(get()) }
        factory { CustomerApi(get()) }
        factory { SignUpFlow(get(), get(), get(), get()) }
        factory { SignInFlow(get(), get(), get(), get()) }
        // Each lookup builds a new TokenServiceImpl, registered only under the TokenService type.
        factory<TokenService> { TokenServiceImpl(get(), get(), get(), get()) }
        factory { UserTokenProvider(get()) }
        declareUserInfo()
        declareDefinitions()
    }
    return module
}

private fun Module.declareDefinitions() {
    // The fallback base URLs of the account calls come from the remote config, none by default
    val fallbackUrls = EffectKey.DEFAULT
    single(ClassKeys.keyOf(fallbackUrls::class)) {
        TaggedRequest(fallbackUrls.id, TriggerKind.ValueTrigger(ListSerializer(String.serializer()))) { emptyList<String>() }
    } bind TaggedRequest::class
    // Koin resolves get() only when an instance is created, so UrlPoster can depend on this
    // supplier even though it is declared later.
    factory<ResultSupplier> { ResultSupplierImpl(get()) }
}

/** The account's user state: the user that this device keeps, its refresh from the user token, the sync, sign-out. */
private fun Module.declareUserInfo() {
    factory { Pager(get()) }
    factory { AuthClient() }
    factory { SyncApi(get(), get()) }
    factory { SubscriptionSource(get(), get()) }
    factory { ConsentStatusProvider(get()) }
    factory { SubscriptionRefresher(get(), get(), get(), get(), get()) }
    factory { UserStateSyncer(get(), get()) }
    factory { SubscriptionStateStore(get(), get(), get()) }
    factory { SyncStatusProducer(get(), get(), get()) }
    factory { SyncRepository2(get(), get(), get(), get(), get(), get(), get()) }
    factory { SubscriptionSessionManager(get(), get(), get(), get(), get(), get()) }
    factory { SyncRepository(get(), get(), get(), get(), get(), get(), get()) }
    factory { SubscriptionFlowProvider(get(), get(), get(), get(), get(), get(), get()) }
    // The token that signs in is a fresh one: with it the account's devices are asked for, as after a token refresh
    factory<SignInSource> {
        val signIn = app.subscription4.SignInFlow(get(), get(), get())
        val devices = get<SetupInfoService>()
        SignInSource { token -> signIn(token).onEach { devices(token) } }
    }
    // The account's devices: their count for the account screen, each count a tag and a trigger of the support SDK
    factory<SetupInfoService> { SetupInfoFetcher(get(), get(), get(), get(), get()) }
    factory { val sdk = get<SupportSdk>(); AnalyticsLogger { name, value -> sdk.addTag(name, value) } }
    factory { val sdk = get<SupportSdk>(); FallbackAnalyticsLogger { name, value -> sdk.addTrigger(name, value) } }
    factory<BillingClient2> { UserInfoRepository(get(), get(), get(), get(), get(), get()) }
    factory { AuthGate(get()) }
    single { Counter() }
    declareMultiplatformFeature()
    factory<Fetcher> {
        val store = get<StoreApi>()
        Fetcher { store.refresh(listOf(ProductType.SUBS)) }
    }
}

/**
 * The multi-platform feature of the remote config (`feature_ab_1726_multiplatform`, its entry as app/di31 gives it):
 * its toggles ([MultiplatformToggle]: MPF, sign-in), each on where the feature is and its list of countries ([PageState])
 * holds "*" or the user's country (none by default), kept where SubscriptionRefresher reads them and, for a user who is
 * not a customer (a customer has them on), on the user this device keeps: they show the account's sign-up and sign-in.
 */
private fun Module.declareMultiplatformFeature() {
    val feature = MultiplatformFeature.instance
    single(ClassKeys.keyOf(MultiplatformFeature::class)) {
        TaggedRequest(feature.id, TriggerKind.ValueTrigger(FeatureConfig.serializer(PageState.serializer()))) {
            FeatureConfig(StateFactory.create(true), PageState(emptyList(), emptyList()))
        }
    } bind TaggedRequest::class
    single { feature } bind Settings2::class
    factory(named("MultiplatformFeature")) {
        val features = get<ProductMapper>()
        val country = get<LazyProvider>()
        val preferences = get<Preferences>()
        val scope = get<CoroutineScope>()
        ZeroArgFunction {
            features.map(feature).onEach { value ->
                val config = value as ResolvedFeatureConfig<*>
                val lists = config.extra as? PageState ?: PageState()
                val allows: suspend (List<String>) -> Boolean = { countries ->
                    config.isEnabled && (countries.any { it == "*" } || countries.isNotEmpty() && country().first().let { here ->
                        countries.any { it.equals(here, ignoreCase = true) }
                    })
                }
                val toggle = MultiplatformToggle(allows(lists.mpfCountries), allows(lists.signInCountries))
                preferences.put(PreferenceKeys.mpfEnabledFromFirebase, toggle.isMpfEnabled)
                preferences.put(PreferenceKeys.signInEnabledFromFirebase, toggle.isSignInEnabled)
                if (preferences.get(PreferenceKeys.role, AccountType.ANONYMOUS.value) != AccountType.CUSTOMER.value) {
                    preferences.put(PreferenceKeys.mpfEnabled, toggle.isMpfEnabled)
                    preferences.put(PreferenceKeys.signInEnabled, toggle.isSignInEnabled)
                }
            }.launchIn(scope)
        }
    } bind ZeroArgFunction::class
}
