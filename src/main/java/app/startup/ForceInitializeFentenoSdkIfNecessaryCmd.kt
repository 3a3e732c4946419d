/*
 * Wraps the Fenteno initialization use case as a startup command, and its handler runs that use
 * case when the command's flow is collected.
 */
package app.startup

import app.events5.Msg
import app.events5.StateFactory
import app.handler3.InitFentenoUseCase
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

data object ForceInitializeFentenoSdkIfNecessaryCmd : MonitorBackgroundActionRequestCmd{
    override fun toString(): String {
        return "ForceInitializeFentenoSdkIfNecessaryCmd"
    }

    class ForceInitializeFentenoSdkHandler @Inject constructor(
        private val action: InitFentenoUseCase
    ) : StateFactory<ForceInitializeFentenoSdkIfNecessaryCmd> {
        override fun createState(
            action: ForceInitializeFentenoSdkIfNecessaryCmd
        ): Flow<Msg> = flow {
            // The label is needed because the createState parameter, also named action, shadows
            // the injected use case. The flow emits no message.
            this@ForceInitializeFentenoSdkHandler.action.invoke()
        }
    }
}
