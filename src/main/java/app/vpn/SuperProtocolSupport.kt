package app.vpn

import android.content.Context
import app.rollout.flow.RolloutEnabledProvider
import java.io.File

/**
 * The super protocol runs on its native engine library; a device supports the protocol when the
 * library is installed with the app.
 */
class SuperProtocolSupport(private val context: Context) : RolloutEnabledProvider {
    override fun invoke(): Boolean =
        context.applicationInfo.nativeLibraryDir
            ?.let { File(it, System.mapLibraryName("trojan")).exists() } == true
}
