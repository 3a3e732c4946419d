/*
 * Assembles the deep link Koin module for one source string: a logger under the Deeplink
 * qualifier, a starter that needs a processor, a route bound to the source, and, through
 * loadModule, a processor that fetches that logger, plus a singleton toast handler chosen by a
 * predicate on PathEvent.
 */
package app.deeplink

import app.router.PathEvent
import app.router.Router
import app.events2.FlowFactory
import app.toast.ToastHandler
import app.uri.Decoder
import app.uri.Decoders
import di3.BackNavigationModuleFactory
import app.subscription3.DeeplinkSource
import logging.BrowserLogger
import logging.ConnectionStoreFactory
import app.command2.LogAnalyticsEventCmd
import deeplink.DeeplinkProcessor
import deeplink.HandleDeeplinkCmd
import app.definitions.DefinitionFactory
import org.koin.core.module.Module
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.StringQualifier
import org.koin.dsl.module
import route.DeeplinkRoute
import starter.DeeplinkStarter

/**
 * The logger definition and the processor's logging lookup both use this qualifier, so changing it
 * in one place only leaves that lookup unresolved.
 */
private val deeplinkQualifier: Qualifier = StringQualifier("Deeplink")

fun createModule(source: String): Module = module {
  factory<BrowserLogger>(deeplinkQualifier, DefinitionFactory {
    ConnectionStoreFactory.create(
      tag = "Deeplink",
      connectionSource = get()
    )
  })
  factory { DeeplinkStarter(processor = get()) }
  // The route's parameters are handed on to the router lookup
  factory { params -> DeeplinkRoute(source, get<Router>(parameters = { params })) }
  loadModule()
  // A /toast link shows its text; nothing else registered the handler.
  BackNavigationModuleFactory.registerSingletonDefinition(
    module = this,
    qualifier = StringQualifier("ToastDeepLink"),
    type = PathEvent::class,
    predicate = ToastHandler.Companion::isToastPath,
    factory = { FlowFactory.createFunctionFlow(ToastHandler(Decoders.decoder(Decoder.FACTORY))) }
  )
}

/**
 * Adds the processor definition to the receiver module, so createModule must call it for the
 * starter's get() to resolve.
 */
private fun Module.loadModule() {
  factory {
    DeeplinkProcessor(
      handler = HandleDeeplinkCmd.DeeplinkHandler(get<DeeplinkSource>()),
      logging = LogAnalyticsEventCmd.Factory(get(qualifier = deeplinkQualifier))
    )
  }
}
