/*
 * Starts the service through the router each time the observed lifecycle reaches ON_START.
 * register, which invoke also runs, must be called first to attach the observer.
 */
package app.lifecycle6

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.binding.router
import app.callbacks4.ZeroArgFunction
import app.router.ActionLogger
import app.service.command.ServiceCommand

/**
 * By default this observes ProcessLifecycleOwner, so ON_START comes when the app's first activity
 * starts, not for each activity.
 */
class StartupObserver(
    private val application: Application,
    private val lifecycleOwner: LifecycleOwner = ProcessLifecycleOwner.get()
) : ZeroArgFunction, LifecycleEventObserver {

    fun register() {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun invoke() = register()

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> application.router.navigate(ActionLogger(ServiceCommand.StartService.INSTANCE))
            else -> Unit
        }
    }

}
