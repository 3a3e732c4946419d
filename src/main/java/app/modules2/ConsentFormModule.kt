package app.modules2

import advertising.ConsentFlowProvider
import app.activities.ActivityProvider
import app.billing.flow.ActivityHelper
import app.billing.flow.BillingClientHolder
import app.billing.flow.BillingRepository
import app.billing.flow.PreferenceStore
import app.billing.flow.PurchaseOptionsMapper
import app.cache.JsonStore
import app.callbacks5.ScreenResultFunction
import app.consent.ConsentRepository
import ads.consent.AppStateObserver
import ads.consent.ConsentManager as ConsentFormPreloader
import app.consent2.Resolver
import app.callbacks4.ZeroArgFunction
import app.consent2.AdsConfigLoader
import app.consent2.ConsentManager
import app.consent2.Loader
import app.consent2.Loader2
import app.consent2.Reducer
import app.consent2.Supplier
import app.lifecycle5.AppVisibilitySource
import app.subscription3.DeeplinkSource
import consentapi.ConsentRequester
import app.consent2.GdprConsentLogger
import app.consent2.Handler2
import app.consent2.Invoker
import app.consent2.Mapper
import app.consent2.Provider
import app.consent2.Runner
import app.consent2.Saver
import app.consent2.TunnelChangeConsent
import app.di.features2.FeatureRegistrar
import app.dispatch2.ClassKeys
import app.events2.FlowFactory
import app.flow4.Fetcher
import app.flow4.Step
import app.remoteconfig2.ActionMapper
import app.router.ScreenSpec
import app.tags.TaggedRequest
import app.tags.TriggerKind
import app.ui.flow.ActivityFlow
import adsconfig.AdsConfigType
import cache.Cache
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import consent.ConsentInfoSource
import consent.admob.AdsConsentConfig
import consent.admob.AdsConsentConfigKind
import di3.BackNavigationModuleFactory
import empty.Empty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.flow
import kotlinx.datetime.Clock
import kotlinx.serialization.json.Json
import navigation.host.FragmentNavHost
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module
import kotlin.reflect.KClass
import ads.consent.ConsentFlowController as ConsentScreenController

/**
 * The Google Mobile Ads consent (UMP): its form, shown before an ad when the consent flow asks for it
 * (route [Empty], as `app.ads7.AdInitConsentFlow` navigates), and the flow that asks for it at each tunnel
 * change (`app.consent.ConsentRepository`, which the home screen runs once the VPN is connected) and each time the
 * app comes to the foreground ([AppStateObserver], a startup hook, over [ConsentManager]).
 */
val consentFormModule = module {
    single<ActivityFlow> {
        val context = androidContext()
        ActivityFlow.FACTORY.create(
            ActivityHelper.factory.create(),
            PurchaseOptionsMapper(),
            PreferenceStore.factory.create(context, get<CoroutineScope>()),
            BillingClientHolder.factory.create(),
            BillingRepository.factory.create(context),
        )
    }
    single { ConsentScreenController(get(), get<Step>()) }
    BackNavigationModuleFactory.registerSingleton(this, Empty::class) { scope ->
        FlowFactory.createFunctionFlow(scope.get<ConsentScreenController>())
    }
    single(ClassKeys.keyOf(Empty::class)) {
        ScreenSpec(Empty::class, { _: Any? -> true }, object : ScreenResultFunction {
            override fun invoke(kclass: KClass<*>, name: String, navHost: FragmentNavHost) = get<ConsentScreenController>().state
        })
    } bind ScreenSpec::class

    // The consent config from the remote config, its defaults until one is fetched.
    val configKey = AdsConsentConfigKind.DEFAULT
    val configSerializer = AdsConsentConfig.serializer()
    single(ClassKeys.keyOf(configKey::class)) {
        TaggedRequest(configKey.id, TriggerKind.ValueTrigger(configSerializer)) { AdsConsentConfig() }
    } bind TaggedRequest::class
    FeatureRegistrar.register(
        this,
        AdsConfigType.DEFAULT,
        defaultValue = { Cache.create(AdsConsentConfig(), Clock.System.now()) },
        storeFactory = { JsonStore(get<Json>(), Cache.serializer(configSerializer)) },
        label = "${configKey.id}.data",
    )
    factory<ConsentInfoSource> { AdsConfigLoader(get<ActionMapper>()) }

    // Whether the user is in a region where the consent is asked: as UMP's information update tells, once it has
    // ended (the update on the resumed activity awaited; a status still unknown asks for nothing).
    factory<ConsentFlowProvider> {
        val information = UserMessagingPlatform.getConsentInformation(androidContext())
        val update = Loader2.factory.create(get<ActivityFlow>(), get<ActivityProvider>())
        ConsentFlowProvider {
            flow {
                update.load()
                val status = information.consentStatus
                emit(status == ConsentInformation.ConsentStatus.REQUIRED || status == ConsentInformation.ConsentStatus.OBTAINED)
            }
        }
    }
    factory {
        val info = get<ConsentInfoSource>()
        val consent = get<ActivityFlow>()
        TunnelChangeConsent(
            info,
            Runner.factory.create(get<Step>()),
            Invoker.factory.create(
                Handler2.factory.create(info),
                get<ConsentFlowProvider>(),
                Provider.factory.create(info, Mapper.factory.create(get<Fetcher>()), GdprConsentLogger(consent), get<Step>()),
                get(),
            ),
            Saver.factory.create(consent, get<ActivityProvider>()),
        )
    }
    // The consent flow at the app's start (ModulesKt's ConsentRequester, DefaultConsentRequester being
    // app.consent2.ConsentManager): the start-up step (the attempt counted, the consent status fetched on the
    // resumed activity), then for a user in a consent region the VIP's or the free user's gate, else the
    // tunnel-change flow's check.
    factory<ConsentRequester> {
        val info = get<ConsentInfoSource>()
        val consent = get<ActivityFlow>()
        val gate = Provider.factory.create(info, Mapper.factory.create(get<Fetcher>()), GdprConsentLogger(consent), get<Step>())
        ConsentManager(
            get<ConsentFlowProvider>(),
            get<DeeplinkSource>(),
            Reducer.factory.create(Runner.factory.create(get<Step>()), Loader2.factory.create(consent, get<ActivityProvider>()), info, get<CoroutineScope>()),
            Invoker.factory.create(Handler2.factory.create(info), get<ConsentFlowProvider>(), gate, get()),
            gate,
            Loader.factory.create(Supplier.factory.create(consent), get<Step>()),
        )
    }
    // The form preloaded once the consent flow asks for it (ModulesKt's ConsentManager, made at the start): the
    // consent status fetched on the resumed activity, then the form loaded.
    single(createdAtStart = true) {
        val consent = get<ActivityFlow>()
        ConsentFormPreloader(Loader2.factory.create(consent, get<ActivityProvider>()), Resolver.factory.create(consent), get(), get())
    }
    factory(ClassKeys.keyOf(AppStateObserver::class)) {
        AppStateObserver(get(), get<AppVisibilitySource>(), get())
    } bind ZeroArgFunction::class
    factory<ConsentRepository> {
        val tunnelChange = get<TunnelChangeConsent>()
        ConsentRepository { serverId -> tunnelChange.onTunnelChange(serverId) }
    }
}
