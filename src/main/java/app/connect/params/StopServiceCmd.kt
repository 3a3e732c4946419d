/*
 * Sends a "close" button-click analytics event and then stops the push service, in that order,
 * each time the returned flow is collected.
 */
package app.connect.params

import analytics3.AnalyticsEvents
import app.events5.BindingResult
import app.events5.MessageHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

data object StopServiceCmd : MessageHandler<BindingResult, Any> {
    override fun handle(message: BindingResult): Any =
        execute(message as ConnectionCommandScope)

    /**
     * Nothing runs until the flow is collected, and the flow emits no values.
     */
    fun execute(scope: ConnectionCommandScope): Flow<Unit> = flow {
        scope.preferences.send(AnalyticsEvents.buttonClick("close"))
        scope.pushService.stop()
    }
}
