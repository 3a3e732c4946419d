/*
 * At startup, registers each activity lifecycle callback in the list with the application, in list
 * order; an empty list registers nothing.
 */
package app.lifecycle

import android.app.Application
import app.callbacks4.ZeroArgFunction

/** Startup hook: registers every bound [Application.ActivityLifecycleCallbacks] with [application]. */
class LifecycleTracker(
    private val callbacks: List<Application.ActivityLifecycleCallbacks>,
    private val application: Application,
) : ZeroArgFunction {
    override fun invoke() {
        callbacks.forEach(application::registerActivityLifecycleCallbacks)
    }
}
