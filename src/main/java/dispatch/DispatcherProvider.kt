package dispatch

import kotlinx.coroutines.CoroutineDispatcher

/** The dispatcher that blocking work (network, disk) runs on. */
interface DispatcherProvider {
    val io: CoroutineDispatcher
}
