/*
 * Holds four animation values for enter, exit, pop-enter and pop-exit, each zero unless given.
 */
package app.navigation

import animation.AnimationDefaults

data class CustomAnimation(
    val enter: Int = 0,
    val exit: Int = 0,
    val popEnter: Int = 0,
    val popExit: Int = 0
) {
    companion object {
        /**
         * DEFAULT takes all four values from AnimationDefaults, in constructor order.
         */
        val DEFAULT = CustomAnimation(
            AnimationDefaults.enter,
            AnimationDefaults.exit,
            AnimationDefaults.popEnter,
            AnimationDefaults.popExit
        )
    }
}
