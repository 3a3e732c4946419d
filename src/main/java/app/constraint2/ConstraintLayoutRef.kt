package app.constraint2

/**
 * A unique identifier used to reference views within a constraint layout.
 *
 * @property refId The underlying logical identifier as a string.
 */
@JvmInline
value class ConstraintLayoutRef(val refId: String) {
    companion object {
        /**
         * Computed once, when the companion first initializes, through ConstraintNames.
         */
        private val PARENT_REF: String = ConstraintNames.toName("parent")
    }

}

/** The name the element tree and its serializers give the ref. */
typealias ConstraintRef = ConstraintLayoutRef
