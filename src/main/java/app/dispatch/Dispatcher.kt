package app.dispatch

import kotlinx.coroutines.flow.Flow as g_2

class Dispatcher(
    private val namedHandler: NamedRequest.NamedRequestHandler,
    private val defaultHandler: DefaultRequest.StatusHandler,
) : Function1<Request, g_2> {

    fun dispatch(request: Request): g_2 {
        // Every Request is either a NamedRequest or DefaultRequest; DefaultRequest is an object,
        // matched by equality.
        val handler = when (request) {
            is NamedRequest -> namedHandler
            DefaultRequest -> defaultHandler
        }
        return handler.createState(request)
    }

    override operator fun invoke(p1: Request): g_2 {
        return dispatch(p1)
    }
}
