package binding

import android.content.Context
import app.router.Router
import lifecycle.binding.ContextHelper

object RouterBinder {
    /**
     * The router of [context] or of its application; null when none is attached.
     */
    @JvmStatic
    fun find(context: Context): Router? = ContextHelper.findRouter(context)
}
