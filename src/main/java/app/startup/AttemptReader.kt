/*
 * Turns each splash command into a flow of messages by testing its runtime type and calling
 * createState on the handler injected for that type. Eleven handlers arrive through the
 * constructor. Only the everything-is-loaded handler has a default, the
 * HandleEverythingIsLoadedHandler object, so the others must be supplied. The class holds nothing
 * but these handlers, so one instance can serve every command and calls do not affect each other.
 * Two marker commands map to an empty flow instead of a handler.
 */
package app.startup

import app.events5.Action2
import app.events5.Msg
import app.events5.StateFactory
import app.request.NamedExtraBase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/**
 * Runs the splash screen's commands: each command goes to the handler of its type, whose flow of
 * messages goes back to the screen's store.
 */
class AttemptReader(
    private val handleEverythingIsLoadedHandler: StateFactory<HandleEverythingIsLoadedCmd> =
        HandleEverythingIsLoadedCmd.HandleEverythingIsLoadedHandler,
    private val updateInfoLoadHandler: StateFactory<UpdateInfoLoadCmd>,
    private val initializeScreenHandler: StateFactory<InitializeScreenCmd>,
    private val checkAppOpenAdsLoadedHandler: StateFactory<CheckAppOpenAdsLoadedCmd>,
    private val fullScreenAdCacheHandler: StateFactory<FullScreenAdCacheCmd>,
    private val serverSelectionStoreFactory: StateFactory<in ServerSelectionStore>,
    private val validateInvocationHandler: StateFactory<NamedExtraBase>,
    private val monitorConnectToServerEventsHandler: StateFactory<MonitorConnectToServerEventsCmd>,
    private val forceInitializeFentenoSdkHandler: StateFactory<ForceInitializeFentenoSdkIfNecessaryCmd>,
    private val incrementBootCountHandler: StateFactory<IncrementBootCountCmd>,
    private val markUpdateDismissedHandler: StateFactory<MarkUpdateDismissedCmd>,
) : (Action2) -> Flow<Msg> {

    /**
     * Branches are tested top to bottom, so a command matching several types goes to the first
     * one. NoTokenStartupCmd, for instance, gets an empty flow that completes at once with no
     * message. A command matching no branch throws IllegalArgumentException rather than being
     * dropped, so a new command type needs its own branch here.
     */
    override fun invoke(command: Action2): Flow<Msg> = when (command) {
        is HandleEverythingIsLoadedCmd -> handleEverythingIsLoadedHandler.createState(command)
        is UpdateInfoLoadCmd -> updateInfoLoadHandler.createState(command)
        is InitializeScreenCmd -> initializeScreenHandler.createState(command)
        is CheckAppOpenAdsLoadedCmd -> checkAppOpenAdsLoadedHandler.createState(command)
        is FullScreenAdCacheCmd -> fullScreenAdCacheHandler.createState(command)
        is ServerSelectionStore -> serverSelectionStoreFactory.createState(command)
        is NamedExtraCmd -> validateInvocationHandler.createState(command)
        is MonitorConnectToServerEventsCmd -> monitorConnectToServerEventsHandler.createState(command)
        is ForceInitializeFentenoSdkIfNecessaryCmd -> forceInitializeFentenoSdkHandler.createState(command)
        is IncrementBootCountCmd -> incrementBootCountHandler.createState(command)
        is MarkUpdateDismissedCmd -> markUpdateDismissedHandler.createState(command)
        // Markers with nothing to run.
        is NoTokenStartupCmd, is TrailingStartupCmd -> emptyFlow()
        else -> throw IllegalArgumentException("No handler for the splash command $command")
    }
}
