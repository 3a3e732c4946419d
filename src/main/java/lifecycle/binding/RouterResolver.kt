package lifecycle.binding

import androidx.fragment.app.Fragment
import app.router.Router

/** The router of the activity that holds a fragment. */
object RouterResolver {
    fun resolve(fragment: Fragment): Router = ContextHelper.routerOf(fragment.requireActivity())
}
