package app.binding

import android.content.Context
import app.router.Router
import lifecycle.binding.ContextHelper

/**
 * The router of this context or of its application; throws when none is attached.
 */
val Context.router: Router
    get() = ContextHelper.routerOf(this)
