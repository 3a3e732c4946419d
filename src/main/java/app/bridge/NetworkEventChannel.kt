package app.bridge

import connectivity.ConnectivityState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flowOf

/**
 * The network events of the connect button (no network on connect): the connect screen sends them
 * (ValueTransform), the home screen observes them (SourceProvider).
 */
class NetworkEventChannel : SourceProvider, ValueTransform {

    private val events = MutableSharedFlow<ConnectivityState>(extraBufferCapacity = 1)

    override fun getSource(): Flow<Flow<ConnectivityState>> = flowOf(events)

    override suspend fun apply(state: ConnectivityState) {
        events.emit(state)
    }
}
