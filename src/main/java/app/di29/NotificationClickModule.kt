package app.di29

import app.notification.MonitorConnectionStateCmd
import app.notification.SyncNotificationAction
import app.router.ActionLogger
import app.router.PathEvent
import di3.BackNavigationModuleFactory
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

// The notification clicks' deep links and the commands they run, taken out of AppModule.kt so that
// they load while the rest of that module is not in the build.

private fun createAppRouter(): ActionLogger {
    // Handlers navigate to this root app deep link after they act on a notification click.
    return ActionLogger(PathEvent("vpnsuper:///app"))
}

// A new router is created on every access
val appRouter: ActionLogger
    get() = createAppRouter()

/**
 * Each handler is picked only when its matcher accepts the incoming PathEvent. The named
 * qualifiers must stay distinct, or the two definitions collide.
 */
private fun Module.registerDeepLinkDefinitions() {
    BackNavigationModuleFactory.registerSingletonDefinition(
        this,
        named(ClickVpnNotificationHandler.ClickVpnNotificationDeepLink),
        PathEvent::class,
        predicate = DeepLinkMatcher::matches,
        factory = ClickVpnNotificationHandler::createHandler
    )
    
    BackNavigationModuleFactory.registerSingletonDefinition(
        this,
        named(ClickSyncNotificationHandler.ClickSyncNotificationDeepLink),
        PathEvent::class,
        predicate = SyncNotificationMatcher::matches,
        factory = ClickSyncNotificationHandler::createHandler
    )
}

/**
 * Both are factories, so each notification click resolves a fresh command.
 */
private fun Module.registerStateDefinitions() {
    // State machine
    factory<MonitorConnectionStateCmd> { StateMachineFactory.create(this) }
    
    // State machine wrapper
    factory<SyncNotificationAction> { StateMachineWrapperFactory.create(this) }
}

val notificationClickModule = module {
    registerDeepLinkDefinitions()
    registerStateDefinitions()
}
