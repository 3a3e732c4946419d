package app.di13

import kotlinx.datetime.Instant
import app.auth.CustomerApi
import app.auth.CustomerRegistrar
import app.auth.DeviceRepository
import app.auth.EmailAppDownloadApi
import app.auth.SignInFlow
import app.auth.SignUpFlow
import app.auth.SubscriptionSyncer
import app.auth.TokenRefresher
import auth.TokenStore
import cache.Cache
import feature.AppTags
import feature.CacheDefaults
import feature.FeatureTag
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import app.sync2.ApiClientFactory
import app.sync2.UrlPoster
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import app.provider.ResultSupplier
import app.provider.ResultSupplierImpl
import org.koin.core.qualifier.TypeQualifier as typeQualifier
import registration.registerFeature
import app.cache.JsonStore
import app.tags.TaggedRequest
import app.tags.TriggerKind
import token.TokenService
import tokenimpl.TokenServiceImpl

fun createModule(): Module {
    val module = module {
        single(named("MultiplatformHttpClient")) { ApiClientFactory.instance.createClient(get()) }
        // The qualifier must match the "MultiplatformHttpClient" name on the client definition
        // exactly. An unqualified get() here would look up a different, unnamed definition.
        single { UrlPoster(get(named("MultiplatformHttpClient")), get(), get(), cacheStore = get(), resultSupplier = get()) }
        factory { SubscriptionSyncer(get()) }
        factory { TokenRefresher(get()) }
        factory { DeviceRepository(get()) }
        factory { EmailAppDownloadApi(get()) }
        factory { CustomerRegistrar(get()) }
        factory { SignUpFlow(get(), get(), get(), get()) }
        factory { CustomerApi(get()) }
        factory { SignInFlow(get(), get(), get(), get()) }
        factory { TokenStore(get(), get(), get()) }
        // Each lookup builds a new TokenServiceImpl, registered only under the TokenService type.
        factory<TokenService> { TokenServiceImpl(get(), get(), get(), get(), get(), get(), get(), get(), get()) }
        declareDefinitions()
    }
    return module
}

private fun Module.declareDefinitions() {
    val infos = AppTags.tags
    // One nullable String serializer serves both the trigger and the stored Cache, so both encode
    // the same value type, including null.
    val stringNullable = String.serializer().nullable
    // Qualified by the runtime type of the tag descriptor
    single(typeQualifier(infos::class)) {
        TaggedRequest(infos.id, TriggerKind.ValueTrigger(stringNullable)) { CacheDefaults.defaultValue() }
    } bind TaggedRequest::class
    // The store tag is the tag id plus ".data". An id of "x" stores under "x.data".
    registerFeature(
        FeatureTag,
        cacheFactory = { Cache.create(CacheDefaults.defaultValue(), Instant.DISTANT_PAST) },
        dataPointStore = { JsonStore(get(), Cache.serializer(stringNullable)) },
        storeTag = "${infos.id}.data",
    )
    // Koin resolves get() only when an instance is created, so UrlPoster can depend on this
    // supplier even though it is declared later.
    factory<ResultSupplier> { ResultSupplierImpl(get()) }
}
