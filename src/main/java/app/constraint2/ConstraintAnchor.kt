package app.constraint2

/**
 * Base type providing the common [ref] field for all anchors.
 */
sealed class ConstraintAnchor {
    /**
     * The ID of the anchor reference.
     */
    abstract val ref: ConstraintLayoutRef
}
