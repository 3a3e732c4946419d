/*
 * Hands each native ad event to collectors of eventFlow, logging it and emitting it without
 * suspending into a practically unbounded buffer.
 */
package ads.nativead

import ads.events.NativeAdEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import logging.logDebug

class NativeAdEvents {

  private val events = MutableSharedFlow<NativeAdEvent>(
    extraBufferCapacity = Int.MAX_VALUE,
  )

  val eventFlow = events.asSharedFlow()

  fun emit(event: NativeAdEvent) {
    logDebug {
      "on native ad event received: $event"
    }

    val isEmitted = events.tryEmit(event)

    // A failed tryEmit throws IllegalArgumentException rather than silently dropping the event.
    require(isEmitted) {
      "on native ad event emission failed: $event"
    }
  }
}
