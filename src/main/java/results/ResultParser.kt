package results

import androidx.activity.result.ActivityResult
import app.callbacks5.ScreenResultFunction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import lifecycle.binding.qualifiedName
import navigation.host.FragmentNavHost
import kotlin.reflect.KClass

/**
 * The result of an activity screen: each activity result that the host's registry receives for
 * the screen's class, read through [parse].
 */
class ResultParser(private val parse: (ActivityResult) -> Any?) : ScreenResultFunction {
    override fun invoke(kclass: KClass<*>, name: String, navHost: FragmentNavHost): Flow<Any?> =
        navHost.activityResultHolder.resultFlowFor(qualifiedName(kclass)).map { parse(it as ActivityResult) }
}
