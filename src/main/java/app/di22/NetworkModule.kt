package app.di22

import app.startup.AttemptReader
import app.startup.CheckAppOpenAdsLoadedCmd
import app.startup.ForceInitializeFentenoSdkIfNecessaryCmd
import app.startup.FullScreenAdCacheCmd
import app.startup.IncrementBootCountCmd
import app.startup.InitializeScreenCmd
import app.startup.MarkUpdateDismissedCmd
import app.startup.MonitorConnectToServerEventsCmd
import app.startup.ServerSelectionStore
import app.startup.UpdateInfoLoadCmd
import app.startup.NamedExtraCmd
import app.dispatch2.ClassKeys
import app.launch2.SplashScreenAbFeature
import org.koin.dsl.module

/**
 * Factory scope: each resolution builds a new AttemptReader together with new instances of every
 * handler below.
 */
val NetworkModule = module {

    // Named arguments: the first constructor parameter keeps its default value.
    factory {
        // Each bare get() resolves by the type of the parameter in that position, so a constructor
        // parameter added to a handler needs a matching get() here. The two qualified
        // lookups both resolve the splash-qualified logger of SplashModuleKt rather than the
        // unqualified one of that type.
        AttemptReader(
            updateInfoLoadHandler = UpdateInfoLoadCmd.UpdateInfoLoadHandler(
                get(),
                get(),
            ),
            initializeScreenHandler = InitializeScreenCmd.InitializeScreenHandler(
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
            ),
            checkAppOpenAdsLoadedHandler = CheckAppOpenAdsLoadedCmd.CheckAppOpenAdsLoadedHandler(
                get(),
                get(ClassKeys.keyOf(SplashScreenAbFeature::class)),
                get(),
                get(),
            ),
            fullScreenAdCacheHandler = FullScreenAdCacheCmd.FullScreenAdCacheHandler(
                get(),
            ),
            serverSelectionStoreFactory = ServerSelectionStore.Factory(
                get(ClassKeys.keyOf(SplashScreenAbFeature::class)),
            ),
            validateInvocationHandler = NamedExtraCmd.Sender(
                get(),
            ),
            monitorConnectToServerEventsHandler = MonitorConnectToServerEventsCmd.Handler(
                get(),
                get(),
            ),
            forceInitializeFentenoSdkHandler = ForceInitializeFentenoSdkIfNecessaryCmd.ForceInitializeFentenoSdkHandler(
                get(),
            ),
            incrementBootCountHandler = IncrementBootCountCmd.IncrementBootCountHandler(
                get(),
            ),
            markUpdateDismissedHandler = MarkUpdateDismissedCmd.MarkUpdateDismissedHandler(
                get(),
            ),
        )
    }
}
