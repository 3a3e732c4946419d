package app.shape

/** The plain rectangle, the shape that nothing rounds or cuts. */
object RectangleShape : Shape() {
    @JvmField
    val instance: RectangleShape = this
}
