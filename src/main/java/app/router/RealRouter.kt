/*
 * Implements Router by sending navigation requests to a handler stack and result queries to a
 * screen resolver, both with one fixed context.
 */
package app.router

import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass
import logging.LogLevel
import logging.LogMessage
import logging.LogTags
import logging.log

internal class RealRouter(
    private val context: WaitRequest,
    private val stack: ListNavigationHandler,
    private val resolver: ScreenResolver
) : Router {

    override fun getResult(screen: KClass<*>, arg: String): Flow<Any?> {
        log(LogLevel.DEBUG, LogTags.Default) { LogMessage.Text("getResult $screen:$arg") }
        // The handler found by class and argument produces this flow; the resolver throws if none
        // matches.
        return resolver.resolve(screen, arg, context) as Flow<Any?>
    }

    override fun navigate(request: RequestHolder) {
        log(LogLevel.DEBUG, LogTags.Default) { LogMessage.Text("navigate $request") }
        stack.dispatch(request, context)
    }

}
