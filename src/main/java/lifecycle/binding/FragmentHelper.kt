package lifecycle.binding

import androidx.fragment.app.Fragment
import app.router.Router
import navigation.host.CongratulationView

object FragmentHelper {
    /**
     * The router of the nearest owner: the fragment itself, then its parent fragments, then its
     * activity and application.
     */
    @JvmStatic
    fun routerOf(fragment: Fragment): Router =
        generateSequence(fragment) { it.parentFragment }
            .filterIsInstance<CongratulationView>()
            .firstOrNull()?.router
            ?: ActivityHelper.routerOf(fragment.requireActivity())
}

fun Fragment.routerOf(): Router = FragmentHelper.routerOf(this)

fun Fragment.findRouter(): Router = FragmentHelper.routerOf(this)
