/*
 * Registers itself on a lifecycle owner (the process lifecycle by default) when invoked. Each
 * lifecycle event launches a coroutine in the given scope that logs the event name, and only
 * ON_CREATE goes on to run the init use case.
 */
package app.fenteno.init

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.callbacks4.ZeroArgFunction
import app.handler3.InitFentenoUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.LogLevel2
import logging.log

class FentenoInitObserver(
  private val scope: CoroutineScope,
  private val initUseCase: InitFentenoUseCase,
  private val lifecycleOwner: LifecycleOwner = ProcessLifecycleOwner.get()
) : ZeroArgFunction, LifecycleEventObserver {

  fun observeLifecycle() {
    // If the owner is already past CREATED, the lifecycle registry replays ON_CREATE to a newly
    // added observer, so init still runs when registration happens late.
    lifecycleOwner.lifecycle.addObserver(this)
  }

  override fun invoke() {
    observeLifecycle()
  }

  override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
    scope.launch {
      log(LogLevel2.DEBUG) { "Su_fenteno: ${event.name}" }
      when (event) {
        Lifecycle.Event.ON_CREATE -> {
          log(LogLevel2.DEBUG) { "Su_fenteno: initializeFentenoSdkUseCase" }
          initUseCase()
        }

        Lifecycle.Event.ON_START -> Unit
        Lifecycle.Event.ON_RESUME -> Unit
        Lifecycle.Event.ON_PAUSE -> Unit
        Lifecycle.Event.ON_STOP -> Unit
        Lifecycle.Event.ON_DESTROY -> Unit
        Lifecycle.Event.ON_ANY -> Unit
      }
    }
  }
}
