/*
 * View model that, when created, launches the worker's execute call in the given scope and logs
 * the error if the returned Result is a failure.
 */
package app.worker

import androidx.lifecycle.ViewModel
import app.remoteconfig2.Executor2
import app.ui.events.SingleLiveEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.AppLogger

class PipelineViewModel(
    val worker: Executor2,
    scope: CoroutineScope
) : ViewModel() {

    private val cache = SingleLiveEvent()

    init {
        scope.launch {
            (worker.execute() as Result<*>).onFailure {
                AppLogger.e(it)
            }
        }
    }
}
