package help.di

import android.content.Context
import android.content.Intent
import com.quarato.feature.help.presentation.activity.HelpActivity
import connection.ConnectionStore
import connection.createConnectionStore
import destinations.activityDestination
import destinations.fragmentDestination
import help.datasource.ContentStoreRepository
import app.support.content.SupportContent
import app.support.content.SupportContentImpl
import app.support.content.TicketUploader
import help.entities.ContactRoute
import help.entities.CreateEmailScreen
import help.entities.EmailSentScreen
import help.entities.HelpActivityScreen
import help.entities.HelpAndSupportConfig
import help.entities.HelpAndSupportFetchingConfig
import help.entities.HelpScreen
import help.entities.TopicsScreen
import help.presentation.HelpViewModel
import help.repository.HelpRepository
import help.repository.HelpRepositoryHolder
import help.ui.EmailSentFragment
import help.ui.HelpDetailFragment
import help.ui.HelpFragment
import help.ui.HelpListFragment
import help.ui.HelpSearchFragment
import help.usecase.GetAppInfoUseCase
import help.usecase.GetConnectionInfoUseCase
import help.usecase.GetConsentStatusUseCase
import help.usecase.GetCurrentTimeUseCase
import help.usecase.GetDeviceInfoUseCase
import help.usecase.GetFaqsUseCase
import help.usecase.GetNetworkInfoUseCase
import help.usecase.GetSelectedSubjectUseCase
import help.usecase.GetSubjectsUseCase
import help.usecase.GetSubscriptionInfoUseCase
import help.usecase.GetTopicsUseCase
import help.usecase.HelpUseCases
import help.usecase.ObserveEmailStateUseCase
import help.usecase.ResetEmailStateUseCase
import help.usecase.SelectSubjectUseCase
import help.usecase.SendEmailUseCase
import help.usecase.TrackHelpEventUseCase
import help.usecase.invoke
import koinext.WrappedDefinition
import di3.registerSingleton as registerDestination
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module
import qualifier.typeQualifierOf
import remoteconfig.ConfigParser
import remoteconfig.RemoteConfigEntry

/**
 * Marks the ConnectionStore below so that HelpViewModel can ask for this exact definition. An
 * unqualified get() of the same type would not match it.
 */
private val HELP_QUALIFIER: Qualifier = named("Help")

fun createHelpModule(
    requesterProvider: (Scope) -> (Context) -> String,
    telemetryProvider: (Scope) -> (Context) -> String,
): Module = module {
    // A factory builds a new store each time one is resolved, so injected instances are never
    // shared.
    factory<ConnectionStore>(
        HELP_QUALIFIER,
        WrappedDefinition { createConnectionStore("Help", get()) },
    )

    /**
     * Activities
     */
    registerDestination(HelpActivityScreen::class) {
        HelpActivity::class.activityDestination { screen: HelpActivityScreen, intent: Intent ->
            intent.putExtra("help_type", screen.helpType)
            // The destination lambda must return the Intent. The extra is only carried if this
            // same instance is returned.
            intent
        }
    }

    /**
     * Fragments
     */
    registerDestination(HelpScreen::class) {
        HelpFragment::class.fragmentDestination { screen: HelpScreen, fragment: HelpFragment ->
            fragment.arguments = HelpFragment.build(screen)
        }
    }
    registerDestination(TopicsScreen::class) {
        HelpDetailFragment::class.fragmentDestination { screen: TopicsScreen, fragment: HelpDetailFragment ->
            fragment.arguments = HelpDetailFragment.build(screen)
        }
    }
    registerDestination(ContactRoute::class) {
        HelpListFragment::class.fragmentDestination { screen: ContactRoute, fragment: HelpListFragment ->
            fragment.arguments = HelpListFragment.build(screen)
        }
    }
    registerDestination(CreateEmailScreen::class) {
        HelpSearchFragment::class.fragmentDestination { screen: CreateEmailScreen, fragment: HelpSearchFragment ->
            fragment.arguments = HelpSearchFragment.build(screen)
        }
    }
    registerDestination(EmailSentScreen::class) {
        // This form takes no argument builder, so nothing from EmailSentScreen reaches the
        // fragment.
        EmailSentFragment::class.fragmentDestination()
    }

    // These definitions are added straight into this module, while includes attaches separate
    // modules. Koin resolves get() calls when an instance is requested, so the order of
    // registration does not matter for lookups.
    defineModule(
        requesterProvider = requesterProvider,
        telemetryProvider = telemetryProvider,
    )
    includes(
        repositoryModule(),
        viewModelModule(),
        useCaseModule(),
        emailUseCaseModule(),
        configModule(),
    )
}

/**
 * The providers are called with the resolving Scope every time a TicketUploader is built. Each one
 * yields a (Context) -> String function rather than a fixed string.
 */
private fun Module.defineModule(
    requesterProvider: (Scope) -> (Context) -> String,
    telemetryProvider: (Scope) -> (Context) -> String,
) {
    factory<ContentStoreRepository> {
        TicketUploader(
            context = androidContext(),
            storeClient = get(),
            requester = requesterProvider(this),
            telemetry = telemetryProvider(this),
            consentSource = get(),
        )
    }
    factory<SupportContent>(definition = WrappedDefinition { SupportContentImpl() })
}

private fun useCaseModule(): Module = module {
    // factoryOf fills each parameter of the companion invoke with get(), so every parameter type
    // must be registered somewhere in the graph.
    factoryOf(GetAppInfoUseCase.Companion::invoke)
    factoryOf(TrackHelpEventUseCase.Companion::invoke)
    factoryOf(GetDeviceInfoUseCase.Companion::invoke)
    factoryOf(GetTopicsUseCase.Companion::invoke)
    factoryOf(GetFaqsUseCase.Companion::invoke)
    factoryOf(HelpUseCases.Companion::invoke)
    factoryOf(GetSubscriptionInfoUseCase.Companion::invoke)
    factoryOf(GetConnectionInfoUseCase.Companion::invoke)
    factoryOf(GetNetworkInfoUseCase.Companion::invoke)
    factoryOf(GetCurrentTimeUseCase.Companion::invoke)
    factoryOf(GetSubjectsUseCase.Companion::invoke)
    factoryOf(SendEmailUseCase.Companion::invoke)
}

private fun emailUseCaseModule(): Module = module {
    factoryOf(ObserveEmailStateUseCase.Companion::invoke)
    factoryOf(ResetEmailStateUseCase.Companion::invoke)
    factoryOf(GetConsentStatusUseCase.Companion::invoke)
    factoryOf(GetSelectedSubjectUseCase.Companion::invoke)
    factoryOf(SelectSubjectUseCase.Companion::invoke)
}

/**
 * The entry is a single, qualified by the key's class, so entries of the same type can coexist.
 * The bind also exposes it as RemoteConfigEntry. The trailing lambda builds a HelpAndSupportConfig
 * with its default values.
 */
private fun configModule(): Module = module {
    val configKey = HelpAndSupportFetchingConfig
    val serializer = HelpAndSupportConfig.serializer()
    single(typeQualifierOf(configKey::class)) {
        RemoteConfigEntry(configKey.id, ConfigParser.Serialized(serializer)) { HelpAndSupportConfig() }
    } bind RemoteConfigEntry::class
}

private fun repositoryModule(): Module = module {
    factory<HelpRepository> {
        HelpRepositoryHolder(
            store = get(),
            processor = get(),
        )
    }
}

private fun viewModelModule(): Module = module {
    // A new view model is built per resolution. The route parameter resolves under HELP_QUALIFIER.
    factory {
        HelpViewModel(
            repository = get(),
            connector = get(),
            analytics = get(),
            storage = get(),
            builder = get(),
            device = get(),
            state = get(),
            messages = get(),
            route = get(HELP_QUALIFIER),
            source = get(),
            pending = get(),
        )
    }
}
