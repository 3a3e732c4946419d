package advertising

import app.ads.AppOpenAdSlot
import app.events5.Consumer
import kotlinx.coroutines.flow.Flow
import navigation.host.NavHostSource

/** Shows app-open ads and exposes the state of the last one as one-time events. */
interface AdStateProvider {
    val stateFlow: Flow<Consumer<*>>

    operator fun invoke(slot: AppOpenAdSlot, request: NavHostSource)
}
