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
        factory<TokenService> { TokenServiceImpl(get(), get(), get()) }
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
    factory<SignInSource> { app.subscription4.SignInFlow(get(), get(), get()) }
    factory<BillingClient2> { UserInfoRepository(get(), get(), get(), get(), get(), get()) }
    factory { AuthGate(get()) }
    single { Counter() }
    factory<Fetcher> {
        val store = get<StoreApi>()
        Fetcher { store.refresh(listOf(ProductType.SUBS)) }
    }
}
