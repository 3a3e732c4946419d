package lifecycle.binding

import android.app.Activity
import app.router.Router
import navigation.host.CongratulationView

object ActivityHelper {
    /**
     * The activity's own router, falling back to the application's one.
     */
    @JvmStatic
    fun routerOf(activity: Activity): Router =
        (activity as? CongratulationView)?.router ?: ContextHelper.routerOf(activity)
}
