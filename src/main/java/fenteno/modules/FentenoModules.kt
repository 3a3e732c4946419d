/*
 * Declares the Koin modules for the paywall SDK. createMainModule registers the startup tasks,
 * paywall navigation, purchase view model, persisted store and config key, and then includes the
 * core module. The core module binds the setup use case and its collaborators to the Definition
 * objects. createPublicModule returns only that core module. handlerFactory travels from the
 * caller through both builders into ClientDefinition, so the caller decides the setup's handler.
 */
package fenteno.modules

import app.definitions.DefinitionFactory as DefinitionWrapper
import app.analytics2.PaywallUserAttributes
import app.analytics2.UserAttributeStore
import app.featuretoggle.FeatureConfig
import app.featuretoggle.Settings2 as Settings
import app.domain.AnonymousIdProvider as AnalyticsService
import app.domain.PaywallThresholdProvider as ApiService
import app.domain.GracePeriodChecker as Logger
import app.handler3.StringConsumer as ProviderService
import app.handler3.InitFentenoUseCase as FentenoSetup
import app.handler3.TitleFormatter
import app.language.LanguageChangeHandler
import app.language.SubscriptionFlowFactory as StringFetcher
import di3.registerSingleton as navigation
import app.paywalls.PresentationRepository as PresentationHost
import app.fenteno.entities.FentenoConfig
import app.fenteno.entities.FentenoConfigKey
import app.fenteno.entities.FentenoScreen
import app.fenteno.init.FentenoInitObserver
import org.koin.core.qualifier.TypeQualifier
import app.callbacks4.ZeroArgFunction as StartupTask
import app.storage.datastore
import app.tags.TaggedRequest
import datastore.FentenoDataStore
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Exposes only the core bindings, without the activity, store, config and startup registrations
 * that createMainModule adds.
 */
fun createPublicModule(handlerFactory: (Scope) -> Function1<*, *>): Module {
	return createCoreModule(handlerFactory)
}

fun createMainModule(handlerFactory: (Scope) -> Function1<*, *>): Module {
	return module {
		// Each startup task is qualified by its own class, so both can also be bound to
		// StartupTask without one replacing the other.
		factory(TypeQualifier(FentenoInitObserver::class)) {
			FentenoInitObserver(
				get(),
				get()
			)
		} bind StartupTask::class

		// Registers the PaywallActivityDefinition dispatcher under the FentenoScreen type.
		navigation(FentenoScreen::class) {
			PaywallActivityDefinition.create(it)
		}

		// As a factory, PresentationHost yields a new PresentationManager on every resolution, so
		// no state is shared through this binding.
		factory<PresentationHost>(definition = DefinitionWrapper {
			EmptyDefinition.create(this, it)
		})

		// The bound type is inferred as PurchaseViewModel, and a new instance is built per
		// resolution.
		factory {
			ControllerServiceDefinition.create(this, it)
		}

		factory(TypeQualifier(LanguageChangeHandler::class)) {
			LanguageChangeHandler(
				get(),
				get(),
				get(),
				get()
			)
		} bind StartupTask::class

		// The store starts from an empty FentenoStoreState and is encoded as JSON.
		datastore(
			FentenoDataStore.INSTANCE,
			{ DataStoreDefinition.create(it) },
			{ JsonSerializerDefinition.create(it) },
			"fenteno-info.data"
		)

		// One object plays three roles: its id is the TaggedRequest's identity, its class is that
		// singleton's qualifier, and the object itself is the Settings value.
		val configKey = FentenoConfigKey.INSTANCE
		val configSerializer = FeatureConfig.serializer(FentenoConfig.serializer())
		// As a single, the TaggedRequest and its default-value lambda are built once per Koin
		// application, not once per lookup.
		single(TypeQualifier(configKey::class)) {
			CoroutineEffectDefinition(configKey, configSerializer, true).create(this, it)
		} bind TaggedRequest::class

		single {
			// Settings resolves to the FentenoConfigKey object itself, not a copy.
			StorageDefinition(configKey).create(this, it)
		} bind Settings::class

		// Loading the main module alone therefore also provides every binding from
		// createCoreModule.
		includes(createPublicModule(handlerFactory))
	}
}

/**
 * All bindings here are factories, so every resolution runs the definition again. For
 * FentenoSetup, that means re-resolving its dependencies and calling handlerFactory again.
 */
private fun createCoreModule(handlerFactory: (Scope) -> Function1<*, *>): Module {
	return module {
		factory<ProviderService> {
			ProviderServiceDefinition.create(this, it)
		}

		factory<StringFetcher> {
			ConfigProviderDefinition.create(this, it)
		}

		factory<ApiService> {
			ApiServiceDefinition.create(this, it)
		}

		factory<AnalyticsService> {
			AnalyticsServiceDefinition.create(this, it)
		}

		factory<Logger> {
			LoggerDefinition.create(this, it)
		}

		factory<TitleFormatter> {
			ReceiverDefinition.create(this, it)
		}

		// A new ClientDefinition is made per resolution, and all of them share the handlerFactory
		// passed to this builder.
		factory<FentenoSetup> {
			ClientDefinition(handlerFactory).create(this, it)
		}

		// The SDK setup segments users on attributes it sets through this.
		factory<UserAttributeStore> { PaywallUserAttributes }
	}
}
