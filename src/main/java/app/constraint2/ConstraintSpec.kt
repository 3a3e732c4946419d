package app.constraint2

/**
 * Base type representing the elements that can be placed within a constraint layout.
 */
sealed class ConstraintSpec
