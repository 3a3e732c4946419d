package app.deeplink

import app.router.Router
import app.subscription3.DeeplinkSource
import logging.BrowserLogger
import logging.ConnectionStoreFactory
import deeplink.DeeplinkLogging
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
 * This qualifier tags the Deeplink logger, so the processor's qualified get() receives it instead
 * of another BrowserLogger binding.
 */
private val deeplinkQualifier: Qualifier = StringQualifier("Deeplink")

fun createModule(source: String): Module = module {
  // Because this is a factory, each lookup builds a new logger store named "Deeplink".
  factory<BrowserLogger>(deeplinkQualifier, DefinitionFactory {
    ConnectionStoreFactory.create(
      name = "Deeplink",
      source = get()
    )
  })
  factory { DeeplinkStarter(processor = get()) }
  // The route's parameters are handed on to the router lookup
  factory { params -> DeeplinkRoute(source, get<Router>(parameters = { params })) }
  loadModule()
}

/**
 * Registers the processor that DeeplinkStarter resolves through get().
 */
private fun Module.loadModule() {
  factory {
    DeeplinkProcessor(
      handler = HandleDeeplinkCmd.Handler(get<DeeplinkSource>()),
      logging = DeeplinkLogging.Logger(get(qualifier = deeplinkQualifier))
    )
  }
}
