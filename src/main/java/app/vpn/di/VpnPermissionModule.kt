package app.vpn.di

import app.events2.FlowFactory
import app.memory.DeviceMemoryInfo
import app.router.ScreenSpec
import app.service.command.PrepareVpnState
import app.state.supplier.StateSupplier
import app.vpn.launcher.PrepareVpnServiceScreenLauncher
import di3.BackNavigationModuleFactory
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import results.ResultHandlerWrapper

/**
 * The VPN permission prompt (PrepareVpnState): its launcher, its route and its results, as
 * VpnModules.appModuleDefinition defines them (ProfileServiceFactory, ScopedDefinitionFactory);
 * VpnModules itself does not build yet.
 */
val vpnPermissionModule = module {
    // The memory snapshot the launcher reads to tell a system refusal from the user's.
    factory<StateSupplier> { StateSupplier { DeviceMemoryInfo(androidContext()).memoryInfo } }

    // One launcher both starts the prompt and reads its answer: the time it started the prompt tells
    // a refusal by the system (another app's always-on VPN) from the user's.
    single { PrepareVpnServiceScreenLauncher(get()) }

    BackNavigationModuleFactory.registerSingleton(this, PrepareVpnState::class) { scope ->
        FlowFactory.createSimpleFlow(scope.get<PrepareVpnServiceScreenLauncher>())
    }

    // Each activity result is mapped by the launcher that started the prompt.
    factory(named("PrepareVpnStateResults")) {
        ScreenSpec(
            PrepareVpnState::class,
            AlwaysTrueFilter,
            ResultHandlerWrapper { result -> get<PrepareVpnServiceScreenLauncher>().handleActivityResult(result) },
        )
    } bind ScreenSpec::class
}

/** Returns true for every input, including null. */
private object AlwaysTrueFilter : (String?) -> Boolean {
    override fun invoke(p1: String?): Boolean = true
}
