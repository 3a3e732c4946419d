/*
 * Holds a shared ViewBinding callback that ignores its argument.
 */
package callbacks

internal object NoOpListeners {
    val noOpListener: (androidx.viewbinding.ViewBinding) -> Unit = {}
}
