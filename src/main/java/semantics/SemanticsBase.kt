/*
 * An empty sealed root whose subclasses must share its package and module.
 */
package semantics

sealed class SemanticsBase
