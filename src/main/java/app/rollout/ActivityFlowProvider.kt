package app.rollout

import androidx.fragment.app.FragmentActivity
import app.launch2.MonitorConnectToServerEventsCmd
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transformLatest

/** Emits the current activity, or null while it is a [MonitorConnectToServerEventsCmd] */
internal class ActivityFlowProvider(
  private val flow: Flow<FragmentActivity>
) : StateSource {

  override fun invoke(): Flow<FragmentActivity?> {
    // Each upstream activity yields one emission; command-implementing activities become null
    // instead of being dropped.
    return flow.transformLatest { activity ->
      emit(activity.takeIf { it !is MonitorConnectToServerEventsCmd }
    )
    }
  }
}
