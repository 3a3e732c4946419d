package app.navigation4

import app.router.RequestHolder
import app.router.Router
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Lets a screen's commands use the screen's [Router] while the screen is there: the router is
 * attached and detached with the screen, and navigation is allowed only while it is active.
 */
interface NavigationDelegate {

    /**
     * The results of [type] under [key], read from the attached router until it is detached.
     */
    fun navigate(type: KClass<*>, key: String): Flow<Any?>

    /**
     * Sends [commands] to the router once navigation is allowed.
     */
    suspend fun sendCommands(commands: List<RequestHolder>)

    fun attachRouter(router: Router)

    fun allowNavigation()

    fun disallowNavigation()

    fun detachRouter()

    companion object {
        fun create(): NavigationDelegate = NavigationRouter()
    }
}
