/*
 * Sealed ConstraintSpec subtype over multi-anchor links; subclasses must share this package.
 */
package app.constraint2

public sealed class MultiAnchorLink : ConstraintSpec()
