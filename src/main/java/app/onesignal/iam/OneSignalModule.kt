package app.onesignal.iam

import app.analytics2.MonitorBackgroundActionRequestCmd
import app.analytics2.PermissionRepository
import app.callbacks4.ZeroArgFunction
import app.support.sdk.SupportSdk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import messaging.InAppMessageChannel
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Push and in-app messages: [OneSignalIamBridge] is the app's [SupportSdk]. A startup task starts
 * the SDK with the app id, then has the in-app message states forwarded to [InAppMessageChannel]
 * and the in-app message analytics reported, in the order the account sync calls them. Ads and
 * banners read the channel through [PermissionRepository] (true while a message is on screen).
 */
fun oneSignalModule(appIdProvider: suspend () -> String): Module = module {
    single { InAppMessageChannel() }

    // What the ads wait on: the channel's states, and whether a message is on screen.
    factory { MonitorBackgroundActionRequestCmd { get<InAppMessageChannel>().states } }
    factoryOf(PermissionRepository.Companion::create)

    single<SupportSdk> { OneSignalIamBridge(androidContext(), appIdProvider, get(), get()) }

    factory(named("OneSignalStart")) {
        val sdk = get<SupportSdk>()
        val scope = get<CoroutineScope>()
        ZeroArgFunction {
            scope.launch {
                sdk.fetchUserState()
                sdk.reset()
                sdk.configure(scope)
            }
        }
    } bind ZeroArgFunction::class
}
