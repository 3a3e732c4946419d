package app.vpn

import app.rollout.flow.RolloutEnabledProvider
import com.quarato.feature.vpn.superproto.JNIHelper

/**
 * The super protocol runs on its native engine library; a device supports the protocol when the
 * library that its engine (JNIHelper) loads is installed with the app.
 */
class SuperProtocolSupport : RolloutEnabledProvider {
    override fun invoke(): Boolean = runCatching { JNIHelper }.isSuccess
}
