package animation

/**
 * Default screen transition animations (the framework's fades), used by CustomAnimation.DEFAULT.
 */
object AnimationDefaults {
    val enter: Int = android.R.anim.fade_in
    val exit: Int = android.R.anim.fade_out
    val popEnter: Int = android.R.anim.fade_in
    val popExit: Int = android.R.anim.fade_out
}
