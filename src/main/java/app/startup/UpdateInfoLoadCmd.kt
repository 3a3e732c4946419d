/*
 * Loads app update info: the handler's flow runs settings.execute() on the IO dispatcher, then
 * takes the first value api.map yields for AppUpdateInfoId and emits it in
 * OnRemoteConfigLoadedMsg.
 */
package app.startup

import app.config.entities.AppUpdateInfo
import app.config.entities.AppUpdateInfoId
import app.events5.Msg
import app.events5.msgName
import app.events5.StateFactory
import app.remoteconfig2.EffectMapper
import app.remoteconfig2.Executor2
import app.screen3.OnRemoteConfigLoadedMsg
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object UpdateInfoLoadCmd : MonitorBackgroundActionRequestCmd {
    override fun toString(): String {
        return msgName()
    }

    class UpdateInfoLoadHandler(
        private val api: EffectMapper,
        private val settings: Executor2,
    ) : StateFactory<UpdateInfoLoadCmd> {
        fun loadUpdateInfo(cmd: UpdateInfoLoadCmd): Flow<Msg> = channelFlow {
            // withContext suspends until execute finishes, so the map lookup starts only
            // afterwards.
            withContext(Dispatchers.IO) {
                settings.execute()
            }
            // The cast throws ClassCastException if the first value is not an AppUpdateInfo.
            val updateInfo = api.map(AppUpdateInfoId).first() as AppUpdateInfo
            send(OnRemoteConfigLoadedMsg(updateInfo))
        }


        override fun createState(a: UpdateInfoLoadCmd): Flow<Msg> = loadUpdateInfo(a)


    }

}
