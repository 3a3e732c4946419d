package app.analytics2

import app.support.sdk.SupportSdk
import baseutil.AppInfoProvider

/**
 * The debug info step of [InitCollectInfoTagsUseCase] (written: no file of the tree holds it): tags the user of the
 * support SDK with whether this is a debuggable build, the debug screen's isDebug line.
 */
class InitDebugInfoUseCase(private val supportSdk: SupportSdk) : ConnectCommand {
    override fun invoke() {
        supportSdk.addTag("is_debug", AppInfoProvider.isDebug().toString())
    }
}
