package results

import androidx.activity.result.ActivityResult
import app.router.ResultFunction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import navigation.host.FragmentNavHost
import kotlin.reflect.KClass

/**
 * The results of a screen that is an activity launched for a result: the activity results that the
 * host's result registry gets under the screen's class name, each mapped by [mapper].
 */
class ResultHandlerWrapper(private val mapper: suspend (ActivityResult) -> Any?) : ResultFunction {
    override fun invoke(screenClass: Any?, arg: Any?, host: Any?): Flow<Any?> {
        // Throws ClassCastException for a host that is not a FragmentNavHost.
        val navHost = host as FragmentNavHost
        val key = (screenClass as KClass<*>).qualifiedName ?: screenClass.java.name
        return navHost.activityResultHolder.resultFlowFor(key)
            .filterIsInstance<ActivityResult>()
            .map { mapper(it) }
    }
}
