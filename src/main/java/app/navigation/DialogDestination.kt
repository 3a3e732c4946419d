package app.navigation

import androidx.fragment.app.DialogFragment
import app.events2.FlowFactory
import app.router.NavigationDispatcher
import app.router.ReplaceHandler
import navigation.host.FragmentNavHost
import kotlin.reflect.KClass

/** Shows a new dialog of this class over the host screen, under [tag]. */
fun KClass<out DialogFragment>.asDestination(tag: String): NavigationDispatcher =
    FlowFactory.createFunctionFlow(ReplaceHandler { _, host ->
        java.getDeclaredConstructor().newInstance().show((host as FragmentNavHost).fragmentManager, tag)
    })
