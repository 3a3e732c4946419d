package deeplink

import app.analytics3.AnalyticsEventCmd
import app.events5.Action2
import app.events5.Msg
import app.events5.StateFactory
import kotlinx.coroutines.flow.Flow

/**
 * Runs the deep-link screen's commands: the link lookup and the analytics events it tracks.
 */
class DeeplinkProcessor(
    private val handler: StateFactory<HandleDeeplinkCmd>,
    private val logging: StateFactory<AnalyticsEventCmd>,
) : (Action2) -> Flow<Msg> {

    override fun invoke(command: Action2): Flow<Msg> = when (command) {
        is HandleDeeplinkCmd -> handler.createState(command)
        is AnalyticsEventCmd -> logging.createState(command)
        else -> throw IllegalArgumentException("No handler for the deep-link command $command")
    }
}
