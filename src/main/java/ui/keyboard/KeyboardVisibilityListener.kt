package ui.keyboard

/** Told when the on-screen keyboard shows or hides. */
interface KeyboardVisibilityListener {
    fun onVisibilityChanged(isVisible: Boolean)
}
