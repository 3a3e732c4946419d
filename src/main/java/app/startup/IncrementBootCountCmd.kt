/*
 * A startup command whose handler runs the injected suspend callback once when its flow is
 * collected, then completes.
 */
package app.startup

import app.events5.Msg
import app.billing2.SuspendCallback
import app.events5.StateFactory
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

data object IncrementBootCountCmd : MonitorBackgroundActionRequestCmd{
    override fun toString(): String {
        return "IncrementBootCountCmd"
    }

    class IncrementBootCountHandler @Inject constructor(
        private val incrementer: SuspendCallback<Unit>
    ) : StateFactory<IncrementBootCountCmd> {
        override fun createState(
            action: IncrementBootCountCmd
        ): Flow<Msg> = flow {
            // No message is emitted, so collectors see an empty flow. The callback's Unit result
            // is discarded.
            incrementer.invoke()
        }

    }
}
