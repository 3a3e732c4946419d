/*
 * Routes each Request to the handler for its kind and returns that handler's message flow; invoke
 * lets it act as a function.
 */
package app.dispatch

import app.events5.Msg
import kotlinx.coroutines.flow.Flow

class Dispatcher(
    private val namedHandler: NamedRequest.NamedRequestHandler,
    private val defaultHandler: DefaultRequest.StatusHandler,
) : Function1<Request, Flow<Msg>> {

    fun dispatch(request: Request): Flow<Msg> {
        // This when is used as a value, so it must cover every Request kind.
        val handler = when (request) {
            is NamedRequest -> namedHandler
            DefaultRequest -> defaultHandler
        }
        return handler.createState(request)
    }

    override operator fun invoke(p1: Request): Flow<Msg> {
        return dispatch(p1)
    }
}
