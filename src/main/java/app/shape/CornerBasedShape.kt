/*
 * Sealed base for shapes whose outline is set by four per-corner sizes.
 */
package app.shape

sealed class CornerBasedShape : Shape() {
    abstract val topStart: CornerSize
    abstract val topEnd: CornerSize
    abstract val bottomEnd: CornerSize
    abstract val bottomStart: CornerSize
}
