package app.constraint2

/**
 * A unique identifier used to reference views within a constraint layout.
 *
 * @property id The underlying logical identifier as a string.
 */
@JvmInline
value class ConstraintLayoutRef private constructor(val id: String) {
    companion object {
        /**
         * Computed once, when the companion first initializes, through ConstraintNames.
         */
        private val PARENT_REF: String = ConstraintNames.toName("parent")
    }

}
