package app.shape

/** The shape an element takes when its content names none. */
object ShapeDefaults {
    @JvmField
    val none: Shape = RectangleShape

    @JvmField
    val defaultShape: Shape = RectangleShape
}
