package args

import android.os.Bundle
import app.router.ResultFunction
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import lifecycle.binding.qualifiedName
import navigation.host.FragmentNavHost
import kotlin.reflect.KClass

/**
 * The result of a dialog or fragment screen: the fragment result that its back-with-result action
 * sets under the screen's class name on the host's fragment manager, read through [mapper].
 */
class BundleArgsMapper(private val mapper: (Bundle) -> Any?) : ResultFunction {
    override fun invoke(screenClass: Any?, arg: Any?, host: Any?): Flow<Any?> {
        // Throws ClassCastException for a host that is not a FragmentNavHost.
        val navHost = host as FragmentNavHost
        val key = qualifiedName(screenClass as KClass<*>)
        return callbackFlow {
            navHost.fragmentManager.setFragmentResultListener(key, navHost.lifecycleOwner) { _, bundle ->
                trySend(mapper(bundle))
            }
            awaitClose { navHost.fragmentManager.clearFragmentResultListener(key) }
        }
    }
}
