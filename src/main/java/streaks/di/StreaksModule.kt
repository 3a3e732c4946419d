/*
 * Koin wiring for the streaks feature. It registers the remote config request, the flow providers
 * and sync step, the dialog view model, and the SyncController that also serves as a startup task.
 * It also sets up JSON-backed storage and the dialog's navigation entry. Most definitions are
 * factories that pull their dependencies from the Koin scope, so each resolution builds new
 * objects.
 */
package streaks.di

import android.os.Bundle
import app.cache.ByteStore
import app.cache.JsonStore
import app.callbacks.StateProvider
import logging.ConnectionSource
import app.di.features2.FeatureRegistrar
import app.dispatch2.ClassKeys
import app.events2.NamedFlowFactory
import app.featureflags.streaks.StreaksFeatureConfig
import app.featureflags.streaks.StreaksRemoteConfig
import app.flow3.StartupFlow as ConfigLookupSource
import app.flow3.MappedFlowSource
import app.flow3.ReplayFlowProvider
import app.flow3.ReplaySettingsSource
import app.flow3.SourceFlowProvider
import app.flow3.SyncController
import app.flow3.SyncStep
import app.flow3.TokenFlowProvider
import app.flow3.TokenSyncStep
import app.flow4.Fetcher
import app.flow4.Step
import app.mapping2.LazyProvider
import di3.BackNavigationModuleFactory
import app.remoteconfig2.EffectMapper
import args.BundleArgsMapper as ResultParser
import app.router.ScreenSpec
import app.callbacks4.ZeroArgFunction as StartupTask
import app.streaks.StreaksStore
import app.streaks.StreaksStoreState
import app.streaks2.StreaksDialog
import app.streaks3.EventViewModel
import app.tags.Identifiable
import app.tags.TaggedRequest
import app.tags.TriggerKind
import time.CurrentTimeFactory
import time.CurrentTimeZoneFactory
import callback.VoidAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.Json
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module
import streaks.domain.navigation.DialogArgs
import app.connect2.ConnectMsg as StreaksDialogResult

fun createStreaksModule(): Module = module {
    registerSyncBinding()
    registerDataSources()
    registerDialogModule()
    registerUseCaseModule()
    registerStorageModule()

    // Registers the dialog factory from createDialogFactory, keyed by DialogArgs.
    BackNavigationModuleFactory.registerSingleton(
        this,
        DialogArgs::class,
        DialogFactoryDefinition::createDialogFactory,
    )

    val dialogClass = DialogArgs::class
    val filter = AlwaysTrueFilter::alwaysTrue
    // Keyed by the DialogArgs class key and also bound as ScreenSpec, so the spec can be resolved
    // by that type as well. Its filter accepts every string, and results are read back from a
    // Bundle as StreaksDialogResult.
    single(ClassKeys.keyOf(dialogClass)) {
        ScreenSpec(dialogClass, filter, ResultParser(DialogResultReader::readResult))
    } bind ScreenSpec::class
}

private fun Module.registerSyncBinding() {
    val key: Identifiable = StreaksRemoteConfig.INSTANCE
    val serializer = StreaksFeatureConfig.serializer()
    // The trailing lambda supplies the default config value
    single(ClassKeys.keyOf(key::class)) {
        // The request uses key.id and decodes its value with the StreaksFeatureConfig serializer.
        TaggedRequest(key.id, TriggerKind.ValueTrigger(serializer)) { StreaksFeatureConfig() }
    } bind TaggedRequest::class
}

private fun Module.registerDataSources() {
    // These are factories, so each get builds a new instance. Every SyncStep or SyncController
    // therefore gets its own TokenFlowProvider rather than a shared one.
    factory<TokenFlowProvider>(definition = StreakRepositoryFactory::createStreakRepository)
    factory<ReplayFlowProvider>(definition = StreakUseCaseFactory::createStreakUseCase)
    factory<SourceFlowProvider>(definition = StreakConfigFactory::createStreakConfig)
    factory<SyncStep>(definition = StreakSyncFactory::createStreakSync)
}

private fun Module.registerStorageModule() {
    // Ties StreaksStore to a default-state factory, a JSON codec and the file name
    // "streaks-info.data".
    FeatureRegistrar.register(
        this,
        StreaksStore.INSTANCE,
        StreakDataFactory::createStreakData,
        StreakJsonFactory::createStreakJson,
        "streaks-info.data"
    )
}

private fun Module.registerDialogModule() {
    factory<EventViewModel>(definition = StreakNavigatorFactory::createStreakNavigator)
}

private fun Module.registerUseCaseModule() {
    // Registered under the SyncController class key and also bound as StartupTask. Each resolution
    // of either type builds a new controller.
    factory<SyncController>(
        ClassKeys.keyOf(SyncController::class),
        StreakServiceFactory::createStreakService,
    ) bind StartupTask::class
}

private object DialogFactoryDefinition {
    /**
     * The scope is unused. Both lambdas cast their arguments, so a result that is not a
     * StreaksDialogResult, or arguments that are not DialogArgs and StreaksDialog, throw
     * ClassCastException.
     */
    fun createDialogFactory(scope: Scope) =
        NamedFlowFactory.createNamed(
            kc = StreaksDialog::class,
            s = StreaksDialog.getTag(),
            function = { StreaksDialog.createResultBundle(it as StreaksDialogResult) },
            function1 = { args, dialog -> DialogArgumentsWriter.applyArguments(args as DialogArgs, dialog as StreaksDialog) },
        )
}

private object DialogArgumentsWriter {
    /**
     * Replaces the dialog's whole arguments bundle with one built from args.payload alone.
     */
    fun applyArguments(args: DialogArgs, dialog: StreaksDialog) {
        dialog.arguments =
            StreaksDialog.Args.createBundle(
                args.payload,
            )
    }
}

private object DialogResultReader {
    fun readResult(bundle: Bundle): StreaksDialogResult = StreaksDialog.parseResult(bundle)
}

private object AlwaysTrueFilter {
    /**
     * Ignores its argument, so the ScreenSpec filter accepts every value.
     */
    fun alwaysTrue(dialogClass: String): Boolean = true
}

private object StreakServiceFactory {
    /**
     * params is ignored here and in the other factories; every dependency comes from the scope.
     */
    fun createStreakService(scope: Scope, params: ParametersHolder): SyncController = SyncController(
        scope.get<StateProvider>(),
        scope.get<TokenFlowProvider>(),
        scope.get<SyncStep>(),
        scope.get<Step>(),
        scope.get<CoroutineScope>(),
    )
}

private object StreakRepositoryFactory {
    /**
     * ConfigLookupSource is the alias for StartupFlow, built from the scope's EffectMapper and
     * LazyProvider.
     */
    fun createStreakRepository(scope: Scope, params: ParametersHolder): TokenFlowProvider = ConfigLookupSource(
        scope.get<EffectMapper>(),
        scope.get<LazyProvider>(),
    )
}

private object StreakUseCaseFactory {
    /**
     * The replay source uses Fetcher, both time factories and a VoidAction.
     */
    fun createStreakUseCase(scope: Scope, params: ParametersHolder): ReplayFlowProvider = ReplaySettingsSource(
        scope.get<Fetcher>(),
        scope.get<CurrentTimeFactory>(),
        scope.get<CurrentTimeZoneFactory>(),
        scope.get<VoidAction>(),
    )
}

private object StreakConfigFactory {
    /**
     * Wraps the scope's Fetcher in MappedFlowSource.
     */
    fun createStreakConfig(scope: Scope, params: ParametersHolder): SourceFlowProvider = MappedFlowSource(scope.get<Fetcher>())
}

private object StreakSyncFactory {
    /**
     * The TokenFlowProvider here comes from createStreakRepository through its factory definition.
     */
    fun createStreakSync(scope: Scope, params: ParametersHolder): SyncStep = TokenSyncStep(
        scope.get<TokenFlowProvider>(),
        scope.get<CurrentTimeFactory>(),
        scope.get<CurrentTimeZoneFactory>(),
        scope.get<Step>(),
        scope.get<ConnectionSource>(),
    )
}

private object StreakDataFactory {
    /**
     * Ignores the scope and returns a new StreaksStoreState on each call.
     */
    fun createStreakData(scope: Scope): StreaksStoreState = StreaksStoreState()
}

private object StreakJsonFactory {
    /**
     * Pairs the scope's Json instance with the StreaksStoreState serializer to encode the stored
     * state.
     */
    fun createStreakJson(scope: Scope): ByteStore<*> =
        JsonStore(
            scope.get<Json>(),
            StreaksStoreState.serializer(),
        )
}

private object StreakNavigatorFactory {
    /**
     * The view model is built from ConnectionSource alone.
     */
    fun createStreakNavigator(scope: Scope, params: ParametersHolder): EventViewModel = EventViewModel(
        scope.get<ConnectionSource>(),
    )
}
