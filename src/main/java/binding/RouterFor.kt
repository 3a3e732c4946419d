package binding

import androidx.fragment.app.FragmentActivity
import app.router.Router
import lifecycle.binding.ActivityHelper

/** The router of this activity. */
fun FragmentActivity.routerFor(): Router = ActivityHelper.routerOf(this)
