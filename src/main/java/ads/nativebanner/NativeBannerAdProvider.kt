package ads.nativebanner

import app.events5.Msg
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach

/** Runs the native banner's load command through [loader] and logs the messages it gives. */
class NativeBannerAdProvider(
    private val loader: LoadNativeBannerAdCmd.LoadNativeBannerAdCmdHandler,
    private val logger: NativeBannerLogger,
) {
    fun load(cmd: LoadNativeBannerAdCmd): Flow<Msg> =
        loader.createState(cmd).onEach { logger.log("native banner load result for ${cmd.screen}: $it") }
}
