/*
 * Gathers what the splash screen needs for its initialization checks from a given AppUpdateInfo.
 * The handler first runs the injected event handler, then applies the update info through the
 * config applier. It builds AppData from the update info and the supplied version code. It then
 * awaits three Boolean flows in turn and emits a single OnInitializationChecksRequiredMsg carrying
 * all of these values.
 */
package app.startup

import app.events5.Msg
import app.config.entities.AppUpdateInfo
import app.callback2.EventHandler
import app.events5.StateFactory
import app.launch2.AppData
import app.privacy.ActionCallback
import app.privacy.SimpleCallback
import app.rollout.ConfigApplier
import app.screen3.OnInitializationChecksRequiredMsg
import app.subscription3.DeeplinkSource
import app.supplier2.ResultSupplier
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

data class InitializeScreenCmd(
    val updateInfo: AppUpdateInfo
) : MonitorBackgroundActionRequestCmd {
    class InitializeScreenHandler @Inject constructor(
        private val clockProvider: ResultSupplier,
        private val firstCheckFlow: ActionCallback,
        private val secondCheckFlow: SimpleCallback,
        private val thirdCheckFlow: DeeplinkSource,
        private val action2: EventHandler,
        private val cacheChecker: ConfigApplier,
    ) : StateFactory<InitializeScreenCmd> {

        override fun createState(action: InitializeScreenCmd): Flow<Msg> = flow {
            action2.invoke()
            val updateInfo = action.updateInfo
            // Runs before any of the checks. Its result is only carried into the emitted message
            // and is not used here.
            val t = cacheChecker.apply(updateInfo)
            val versionCode = clockProvider.invoke().versionCode
            val appData = AppData(updateInfo, versionCode)

            // Each check takes just the first value of its flow and suspends until it arrives; the
            // three are awaited one after another.
            // The privacy policy and privacy notice sources give flows of Boolean.
            @Suppress("UNCHECKED_CAST")
            val u = (firstCheckFlow() as Flow<Boolean>).first()
            @Suppress("UNCHECKED_CAST")
            val v = (secondCheckFlow() as Flow<Boolean>).first()
            // This source is already typed as a Boolean flow, so no cast is needed. If any of the
            // three flows completes without a value, first() throws and no message is emitted.
            val booleanValue = thirdCheckFlow().first()

            emit(OnInitializationChecksRequiredMsg(appData, u, v, booleanValue, t))
        }
    }
}
