/*
 * Declares a Koin module that wires four command handlers into a CommandRouter and exposes that
 * router through a CommandBridge. Both are factories, so each bridge request builds a new router
 * with new handlers.
 */
package app.feature2

import bridge.CommandBridge
import app.command4.CommandRouter
import app.command4.ControlNativeBannerAdVisibilityCmd
import app.command4.FetchIpInfoCmd
import app.command4.FlagProvider
import app.command4.PreloadStateCmd
import app.subscription3.DeeplinkSource
import domain.CarrierInfoSupplier
import suppliers.DisconnectedIpInfoSupplier
import suppliers.VpnGate
import suppliers.VpnIpInfoSupplier
import org.koin.core.module.Module
import org.koin.dsl.module
import app.analytics2.PermissionRepository
import app.callbacks.StateProvider

fun createModule(): Module = module {
    factory {
        // The fetch handler's VpnGate and both IP-info suppliers are constructed here rather than
        // resolved; StateProvider and DeeplinkSource are each looked up several times, once per
        // argument.
        CommandRouter(
            fetchIpInfoHandler = FetchIpInfoCmd.FetchIpInfoHandler(
                stateProvider = get<StateProvider>(),
                carrierInfoSupplier = get<CarrierInfoSupplier>(),
                vpnGate = VpnGate(get<StateProvider>()),
                disconnectedIpInfoSupplier = DisconnectedIpInfoSupplier(get()),
                vpnIpInfoSupplier = VpnIpInfoSupplier(get())
            ),
            preloadStateHandler = PreloadStateCmd.PreloadStateHandler(
                source = get<DeeplinkSource>()
            ),
            bannerVisibilityHandler = ControlNativeBannerAdVisibilityCmd.BannerVisibilityHandler(
                visibilityStateProvider = get<PermissionRepository>(),
                visibilityFlow = get<DeeplinkSource>()
            ),
            flagFlowFactory = FlagProvider.FlagFlowFactory(
                subscriptionStore = get<DeeplinkSource>()
            )
        )
    }

    factory {
        // Resolving CommandRouter through the factory above gives every bridge its own router.
        CommandBridge(
            service = get<CommandRouter>()
        )
    }
}
