/*
 * Runs a startup flow on a fragment host once its checks pass. Inside the host activity's
 * lifecycle scope it first asks the gate, then the evaluator. Only a successful true result goes
 * on: under the RESUMED state it builds a router for the host, navigates with an ActionLogger
 * wrapping a reporter named after the startup's placement, and then calls the callback.
 */
package app.presenter

import reporting.ActionReporter
import advertising.EvaluatorB as StartupEvaluator
import advertising.CanShowAds as StartupGate
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.ads.BannerAdScreen as StartupFlow
import app.router.ActionLogger
import app.router.WaitRequest
import app.util2.launchWhenInState
import ads.appopen.Scheduler
import kotlinx.coroutines.launch
import navigation.host.FragmentNavHost
import navigation.host.NavHostController as RouterProvider

class LifecycleCollector(
    private val interactor: StartupEvaluator,
    private val gate: StartupGate
) : Scheduler {

    override fun schedule(startup: StartupFlow, request: WaitRequest, function: () -> Unit): Unit {
        // The request must be a FragmentNavHost, since any other WaitRequest throws
        // ClassCastException at this cast.
        return launchCollect(startup, request as FragmentNavHost, function)
    }

    fun launchCollect(startup: StartupFlow, host: FragmentNavHost, function: () -> Unit): Unit {
        host.hostActivity.lifecycleScope.launch {
            // When the gate returns false the coroutine ends, so no evaluation, navigation or
            // callback happens.
            if (!gate()) return@launch

            val result = interactor.evaluate(startup)
            // A success with false does nothing, and a failure is rethrown by getOrThrow inside
            // the coroutine.
            result.onSuccess { ready ->
                if (ready) {
                    host.hostActivity.lifecycleScope.launchWhenInState(
                        host.hostActivity.lifecycle,
                        Lifecycle.State.RESUMED
                    ) {
                        val router = RouterProvider.forSource(host)
                        val reporter = ActionReporter(startup.placementName)
                        router.navigate(ActionLogger(reporter))
                        return@launchWhenInState function()
                    }
                }
            }.getOrThrow()
        }
    }
}
