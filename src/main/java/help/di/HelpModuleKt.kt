/*
 * Builds the Koin module for the help and support feature. createHelpModule registers a qualified
 * logger and one navigation destination per help screen. It then adds the ticket upload, storage
 * and worker definitions from defineModule, and includes five smaller modules: repository, view
 * model, payload builders, email helpers and remote config. Creating the module builds nothing.
 * Koin runs each definition lambda when its type is first resolved, and runs factory lambdas again
 * on every lookup. The single HelpRepository is built with a TicketUploader and is also handed to
 * each RequestExecutor as its connector.
 */
package help.di

import android.content.Context
import android.content.Intent
import androidx.work.WorkerFactory
import app.account.ActionHandler
import app.account.AggregatorFactory
import app.account.AltListSupplier
import app.account.AltListSupplierFactory
import app.account.AppVersionBuilder
import app.account.AppVersionBuilderFactory
import app.account.BasePayloadBuilder
import app.account.ClientBuilder
import app.account.ClientBuilderFactory
import app.account.ContextBuilder
import app.account.ContextBuilderFactory
import app.account.CreatedAtBuilder
import app.account.CreatedAtBuilderFactory
import app.account.DebugLogsBuilder
import app.account.DebugLogsBuilderFactory
import app.account.DeviceBuilder
import app.account.DeviceBuilderFactory
import app.account.EmailBuilder
import app.account.EmailBuilderFactory
import app.account.ListSupplier
import app.account.ListSupplierFactory
import app.account.ProfileBuilder
import app.account.ProfileBuilderFactory
import app.account.ResultBuilder
import app.account.ResultBuilderFactory
import app.account.ServerPickHistory
import app.account.SessionBuilder
import app.account.SessionBuilderFactory
import app.account.StatusBuilder
import app.account.StatusBuilderFactory
import app.account.SystemBuilder
import app.account.SystemBuilderFactory
import app.account.UploadHandler
import app.analytics2.Diagnostics
import app.cache.JsonStore
import app.connection4.ListFlowFactory
import app.storage.datastore
import app.support.content.ItemProcessor
import app.support.content.SupportContent
import app.support.content.SupportContentImpl
import app.support.content.TicketUploader
import app.tags.TaggedRequest as RemoteConfigEntry
import app.tags.TriggerKind
import app.vpn.connection.ConnectionInfoStoreKey
import app.vpn.connection.ConnectionInfoStoreState
import app.vpn4.RequestExecutor
import app.vpn4.VpnStateRepository as HelpRepositoryHolder
import com.quarato.feature.help.data.work.PostTicketToRemoteWorker
import com.quarato.feature.help.presentation.activity.HelpActivity
import destinations.activityDestination
import destinations.fragmentDestination
import help.entities.ContactRoute
import help.entities.CreateEmailScreen
import help.entities.EmailSentScreen
import help.entities.FaqsScreen
import help.entities.HelpAndSupportConfig
import help.entities.HelpAndSupportFetchingConfig
import help.entities.HelpScreen as HelpActivityScreen
import help.entities.TopicsScreen
import help.ui.CreateEmailFragment
import help.ui.EmailSentFragment
import help.ui.FaqsFragment
import help.ui.HelpTopicsFragment
import help.ui.SelectSubjectFragment
import logging.BrowserLogger as ConnectionStore
import logging.ConnectionStoreFactory
import di3.BackNavigationModuleFactory
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module
import repository.HelpRepository
import support.ticket.SupportViewModel
import viewmodel.ServerListViewModel

/**
 * Marks the metrics logger below so that SupportViewModel can ask for this exact definition. An
 * unqualified get() of the same type would not match it.
 */
private val HELP_QUALIFIER: Qualifier = named("Help")

/**
 * The two providers are not used here; they are only forwarded to defineModule, where the
 * TicketUploader definition calls them.
 */
fun createHelpModule(
    requesterProvider: (Scope) -> (Context) -> String,
    telemetryProvider: (Scope) -> (Context) -> String,
): Module = module {
    // A factory builds a new logger each time one is resolved, so injected instances are never
    // shared.
    factory<ConnectionStore>(HELP_QUALIFIER) { ConnectionStoreFactory.create("Help", get()) }

    /**
     * Activities
     */
    registerDestination(HelpActivityScreen::class) {
        // The route adds screen.helpType to the intent under the "help_type" extra. The lambda
        // must hand back the intent it was given, which is why intent is its last expression.
        HelpActivity::class.activityDestination { screen: HelpActivityScreen, intent: Intent ->
            intent.putExtra("help_type", screen.helpType)
            intent
        }
    }

    /**
     * Fragments
     */
    registerDestination(FaqsScreen::class) {
        // Each fragment route lets the fragment's own companion helper turn the screen into its
        // arguments, so the key names live beside the code that reads them back.
        FaqsFragment::class.fragmentDestination { screen: FaqsScreen, fragment: FaqsFragment ->
            fragment.arguments = FaqsFragment.createArguments(screen)
        }
    }
    registerDestination(TopicsScreen::class) {
        HelpTopicsFragment::class.fragmentDestination { screen: TopicsScreen, fragment: HelpTopicsFragment ->
            fragment.arguments = HelpTopicsFragment.createArgs(screen)
        }
    }
    registerDestination(ContactRoute::class) {
        SelectSubjectFragment::class.fragmentDestination { screen: ContactRoute, fragment: SelectSubjectFragment ->
            fragment.arguments = SelectSubjectFragment.createArgs(screen)
        }
    }
    registerDestination(CreateEmailScreen::class) {
        CreateEmailFragment::class.fragmentDestination { screen: CreateEmailScreen, fragment: CreateEmailFragment ->
            fragment.arguments = CreateEmailFragment.createArgs(screen)
        }
    }
    registerDestination(EmailSentScreen::class) {
        // This overload takes no lambda, so the fragment gets no arguments and nothing from the
        // EmailSentScreen reaches it.
        EmailSentFragment::class.fragmentDestination<EmailSentScreen, EmailSentFragment>()
    }

    // defineModule adds its definitions to this same module, while includes attaches separate
    // modules that Koin loads together with this one.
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
 * Hands this module, the screen class and the route lambda to
 * BackNavigationModuleFactory.registerSingleton. The route is given the resolving Scope when it
 * runs.
 */
private fun Module.registerDestination(screen: kotlin.reflect.KClass<*>, route: (Scope) -> app.router.NavigationDispatcher) =
    BackNavigationModuleFactory.registerSingleton(this, screen, route)

/**
 * The providers are called with the resolving Scope every time a TicketUploader is built. Each one
 * yields a (Context) -> String function rather than a fixed string: the help desk's user and its
 * API token.
 */
private fun Module.defineModule(
    requesterProvider: (Scope) -> (Context) -> String,
    telemetryProvider: (Scope) -> (Context) -> String,
) {
    // Being a factory, each lookup reads androidContext() again and calls both providers with the
    // current Scope, getting fresh (Context) -> String functions.
    factory<TicketUploader> {
        val context = androidContext()
        val requester = requesterProvider(this)
        val telemetry = telemetryProvider(this)
        // The two URL lambdas call requester and telemetry with the captured context each time
        // TicketUploader invokes them. The strings are therefore worked out on use, not once when
        // the uploader is built.
        TicketUploader(
            context = context,
            httpClient = get(),
            ticketUrlProvider = { requester(context) },
            tokenUrlProvider = { telemetry(context) },
            authProvider = get(),
        )
    }
    // One instance, so the ticket the user writes is read back by the report built when it is sent.
    single<SupportContent> { SupportContentImpl() }
    // One instance holds the tickets waiting for the help desk; the worker posts them.
    single { HelpRepository(androidContext(), get<TicketUploader>(), { get() }) }
    // The connection info (connection counts, failed attempts), as the VPN modules' storage keeps it;
    // it leaves here when app/vpn/di/VpnModules.kt builds.
    datastore(
        ConnectionInfoStoreKey.INSTANCE,
        { _ -> ConnectionInfoStoreState.default },
        { scope -> JsonStore(scope.get(), ConnectionInfoStoreState.serializer()) },
        "vpnstate-connection-info.data",
    )
    // Stored under a qualifier made from the worker factory's own class and also bound to
    // WorkManager's WorkerFactory type, so a lookup by either finds it. Each lookup builds a new
    // instance from three dependencies resolved by type.
    factory(TypeQualifier(PostTicketToRemoteWorker.WorkerFactory::class)) {
        PostTicketToRemoteWorker.WorkerFactory(get(), get(), get())
    } bind WorkerFactory::class
}

private fun useCaseModule(): Module = module {
    // Each builder is made by its factory from the builder's companion object plus dependencies.
    // Every get() is matched to the type of the corresponding create parameter.
    factory<AppVersionBuilder> { AppVersionBuilderFactory.create(AppVersionBuilder, get()) }
    factory<ContextBuilder> { ContextBuilderFactory.create(ContextBuilder, get()) }
    factory<StatusBuilder> { StatusBuilderFactory.create(StatusBuilder, get()) }
    factory<SessionBuilder> { SessionBuilderFactory.create(SessionBuilder, get(), get(), get()) }
    factory<ClientBuilder> { ClientBuilderFactory.create(ClientBuilder, get(), get(), get()) }
    // The failed attempts from the connection info store, the server history from the picks kept by the server list.
    factory<ResultBuilder> {
        // Opens the preferences file in private mode under the name ServerListViewModel uses.
        // Android returns the same file for the same name within the app, so both sides see one
        // store.
        val picks = androidContext().getSharedPreferences(ServerListViewModel.PREFS_NAME, Context.MODE_PRIVATE)
        ResultBuilderFactory.create(ResultBuilder, ListFlowFactory(get()), ServerPickHistory(picks, get()), get())
    }
    factory<EmailBuilder> { EmailBuilderFactory.create(EmailBuilder, get()) }
    factory<DeviceBuilder> { DeviceBuilderFactory.create(DeviceBuilder, get()) }
    factory<SystemBuilder> { SystemBuilderFactory.create(SystemBuilder, get()) }
    factory<CreatedAtBuilder> { CreatedAtBuilderFactory.create(CreatedAtBuilder, get()) }
    factory<DebugLogsBuilder> { DebugLogsBuilderFactory.create(DebugLogsBuilder, get()) }
    // The eleven get() calls are matched, in order, to the parameter types of
    // AggregatorFactory.create. Adding or removing a parameter there means changing this list to
    // match.
    factory<BasePayloadBuilder> {
        AggregatorFactory.create(
            BasePayloadBuilder, get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
        )
    }
    factory<ProfileBuilder> { ProfileBuilderFactory.create(ProfileBuilder, get()) }
    // Rebuilt on every lookup, with its one dependency resolved by type.
    factory { Diagnostics(get()) }
}

/**
 * Each email helper is created anew per lookup, with a single dependency resolved by the type its
 * create function asks for.
 */
private fun emailUseCaseModule(): Module = module {
    factory<ListSupplier> { ListSupplierFactory.create(ListSupplier, get()) }
    factory<AltListSupplier> { AltListSupplierFactory.create(AltListSupplier, get()) }
    factory<ActionHandler> { ActionHandler.create(get()) }
    factory<UploadHandler> { UploadHandler.create(get()) }
}

private fun configModule(): Module = module {
    // The key and serializer are read once, when configModule() runs, and every later run of the
    // definition below reuses them.
    val configKey = HelpAndSupportFetchingConfig.INSTANCE
    val serializer = HelpAndSupportConfig.serializer()
    // The qualifier is the key's class, and the bind also exposes the entry as RemoteConfigEntry.
    // It is keyed by configKey.id and reads values with the serializer; the trailing lambda
    // supplies a HelpAndSupportConfig() built with its default arguments.
    single(TypeQualifier(configKey::class)) {
        RemoteConfigEntry(configKey.id, TriggerKind.ValueTrigger(serializer)) { HelpAndSupportConfig() }
    } bind RemoteConfigEntry::class
}

private fun repositoryModule(): Module = module {
    // Tickets go to the help desk through the kept list and its worker.
    factory<RequestExecutor> {
        // The explicit type pins connector to the single HelpRepository instance, while repository
        // is resolved from its parameter's declared type.
        HelpRepositoryHolder(
            repository = get(),
            connector = get<HelpRepository>(),
        )
    }
}

private fun viewModelModule(): Module = module {
    // A new view model for each screen. Its metrics logger resolves under HELP_QUALIFIER.
    viewModel {
        // Only logMetricsUseCase needs a qualifier to match its definition; every other argument
        // is resolved by the type of its parameter.
        SupportViewModel(
            getDeviceInfoUseCase = get(),
            resourceProvider = get(),
            networkStateFlowProvider = get(),
            getPendingTicketsUseCase = get(),
            getOpenTicketsUseCase = get(),
            getNotificationFlowUseCase = get(),
            logMetricsUseCase = get(HELP_QUALIFIER),
            logFirebaseEventUseCase = get(),
            uploadTicketUseCase = get(),
            submitTicketUseCase = get(),
            diagnostic = get(),
        )
    }
}
