package app.startup

import app.config.entities.AppUpdateInfoId
import app.events5.Action2
import app.events5.Msgs
import app.events5.StateFactory
import app.remoteconfig2.EffectMapper
import app.remoteconfig2.Executor2
import app.screen3.OnRemoteConfigLoadedMsg
import velvevio.Flow3
import kotlinx.coroutines.flow.channelFlow as buildFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object UpdateInfoLoadCmd : MonitorBackgroundActionRequestCmd {
    override fun toString(): String {
        return Msgs.msgName(this)
    }

    class UpdateInfoLoadHandler(
        private val api: EffectMapper,
        private val settings: Executor2,
    ) : StateFactory {
        fun loadUpdateInfo(cmd: UpdateInfoLoadCmd): Flow3 = buildFlow {
            // settings() runs on the IO dispatcher and must finish before the update info is read
            // below.
            withContext(Dispatchers.IO) {
                settings()
            }
            // Only the first value from the mapped source is used.
            val updateInfo = api.map(AppUpdateInfoId).first()
            send(OnRemoteConfigLoadedMsg(updateInfo))
        }


        /**
         * Any Action2 other than UpdateInfoLoadCmd throws ClassCastException here.
         */
        override fun createState(a: Action2): Flow3 =
            loadUpdateInfo(a as UpdateInfoLoadCmd)


    }

}
