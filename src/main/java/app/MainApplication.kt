package app

import android.content.Context
import android.util.Log
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.Configuration
import app.base3.BaseApplication
import app.callbacks4.ZeroArgFunction
import app.router.Router
import com.free.vpn.R
import com.google.firebase.FirebaseApp
import ixvetia.IxveTiaBuilder
import navigation.host.CongratulationView
import navigation.host.ContextNavHost
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf

/**
 * The program's Application: starts Koin with the program's modules, then runs every startup hook
 * bound as [ZeroArgFunction]. It owns the app-level [Router] and gives WorkManager its worker
 * factories.
 */
class MainApplication : BaseApplication(), AppDependencies, VpnApplication, CongratulationView, Configuration.Provider {

    override val router: Router by lazy {
        getKoin().get { parametersOf(ContextNavHost(this, ProcessLifecycleOwner.get())) }
    }

    override fun onCreate() {
        super.onCreate()
        FirebaseApp.initializeApp(this)
        startKoin {
            androidContext(this@MainApplication)
            modules(appModules())
        }
        getKoin().getAll<ZeroArgFunction>().forEach { it() }
    }

    override val workManagerConfiguration: Configuration
        get() = getKoin().get<IxveTiaBuilder>()(Log.INFO)

    private fun appModules(): List<Module> = listOf(
        di3.createModule(),
        app.di22.createSplashModule(),
        app.di22.createModule(),
        app.di21.AppModules.createModule(),
        app.json.createModule(),
        app.core.appModule(),
        app.di28.createAppModule(),
        app.di.features2.createStoreModule(),
        app.remoteconfig.remoteConfigModule(),
        logging.analyticsEventsModule(),
        app.di15.appModule,
        app.di26.purchaseModule,
        app.koin.createModule(),
        ads.cache.adCacheModule(),
        app.subscription3.subscriptionStateModule(),
        app.module2.createAppModule(),
        app.di16.createModule(),
        analytics2.analyticsModule(),
        app.registration.RegistrationModule.createModule(),
        app.di5.coreModule,
        purchase.di.createModule(),
        app.di4.createModule(),
        app.di24.createModule(),
        app.crypto.di.cryptoModule(),
        fenteno.modules.createMainModule { scope -> setting(scope.androidContext(), R.string.paywall_api_key) as Function1<*, *> },
        app.callbacks5.appModule(),
        app.callbacks5.adMobModule(), // AdMob's launchers, the ad checks and the native banner
        app.clickhouse.di.IronSourceModule.module { scope -> setting(scope.androidContext(), R.string.ironsource_app_key) }, // ironSource's interstitial
        org.koin.dsl.module(moduleDeclaration = app.callbacks5.StorageModule),
        app.network2.networkModule(),
        app.subs.usecase.storeCountryModule(),
        dispatch.dispatcherModule(),
        app.ipinfo3.createModule { setting(androidContext(), R.string.ip_info_token) },
        app.di12.createModule(),
        app.di8.ccpaModule(), // the CCPA feature, store, dialog route and view model; it includes app.di8.coreModule()
        app.deeplink.createModule("vpnsuper"),
        app.di.modules2.privacyPolicyModule(),
        metrics.metricsModule(),
        app.di.modules2.aboutUsModule(),
        app.di25.serverListFetchModule(),
        app.di25.serverListScreenModule,
        app.di25.serversStoreModule,
        app.feature2.createModule(),
        app.feature2.ipInfoScreenModule,
        app.di5.MainModule.getModule(),
        app.di5.ConnectModule.getModule(),
        app.onesignal.iam.oneSignalModule(setting(this, R.string.onesignal_app_id)),
        app.navigation.di.createModule(),
        app.subs.usecase.paywallSourcesModule(),
        connect.di.connectScreenModule,
        app.vpn.di.vpnPermissionModule,
        app.vpn.di.vpnServiceModule,
        app.vpn.di.vpnReconnectModule, // auto-reconnect: the connection state handler and the reconnection manager (startup hooks)
        logger2.loggerModule(),
        app.di29.notificationClickModule,
        app.di5.AppModule.module,
        app.subscription2.subscriptionScreenSourcesModule(),
        app.purchase3.purchaseRouteModule(),
        menu.di.createMenuModule(),
        zendera.di.module,
        streaks.di.createStreaksModule(),
        app.rateus.ratingScreenModule,
        app.jalnevel.createJalneVel(), // rate us: the report's rate-us banner, the share dialog, the rating gates and their remote setting
        app.netstate.networkStateModule,
        // help: the help desk's user and API token from the settings
        help.di.createHelpModule({ { context -> context.getString(R.string.helpdesk_user) } }, { { context -> context.getString(R.string.helpdesk_token) } }),
        // the notification permission prompt: its screens, dialog, texts and session count
        org.koin.dsl.module { app.di29.registerAllModules(this) },
        app.di29.serverModule,
        // the Google Mobile Ads consent (UMP): its form before ads, asked at each tunnel change
        app.modules2.consentFormModule,
        com.quarato.feature.notification.di.dismissNotificationModule,
        // the notification channels, made at the start (app/di29/AppModule.kt's definition, until that module joins)
        org.koin.dsl.module { single(createdAtStart = true) { app.di29.AppStateFactory.create(this) } },
        app.connect.di.alwaysOnVpnModule,
        app.di.modules2.getAppsManagerModule(),
        com.quarato.feature.widget.vpnConnection.di.connectionWidgetModule,
        app.di.modules2.coreModule(),
        // the process coming to the foreground asks for the VPN control service (StartupObserver)
        org.koin.dsl.module { di2.registerModule(this) },
        // the Super protocol's engines (local server, Clash core, tunnel) and its service's launchers; the servers' certificate from the settings
        app.di23.createModule { scope -> setting(scope.androidContext(), R.string.super_certificate) },
        app.di13.createModule(), // the account API (app/auth through app/sync2/UrlPoster) and TokenService
        app.di5.screensModule, // the account screen and the account's sign-in and sign-up pages
        app.deeplink4.createModule(), // the congratulation screen after a purchase and its link
        app.rateus.di.createModule(), // the one-click e-mail sign-up: its dialog, its registration, the user cache
        app.dynamiccontent.dynamicContentRoutesModule, // the dynamic content screen: its routes, its keys in the remote config, its decoders
        app.di7.dynamicContentKeysModule(),
        app.di7.createBannerModule(), // the subscription banner's feature entry, which the home screen's native banner check reads
        app.dynamiccontent.contentJsonModule,
        dynamic.content.createContentModule(), // the content's pending values: their kinds, decoders and Reducer
        app.callbacks3.koinModule(), // the content's `@state/<ref>` values, which read its dynamic state
        ui.home.homeModule, // the home screen's view model and its command router
        app.di18.createModule(), // the system's time changes (the streaks' day count follows them)
        app.di.browser.createModule(), // the in-app browser: its route, window store and view models
    )

    /** A key or token from the app's settings (res/values/settings.xml), as the suspending source the SDK or service calls. */
    private fun setting(context: Context, id: Int): suspend () -> String = { context.getString(id) }
}
