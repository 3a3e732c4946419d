package app.rollout.flow

/**
 * Tells whether the super protocol can be offered on this device.
 */
fun interface RolloutEnabledProvider {
    operator fun invoke(): Boolean
}
