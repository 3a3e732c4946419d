/*
 * Sealed root under SemanticsBase, so its subclasses must stay in this package and module.
 */
package semantics

sealed class ContentMsgBase : SemanticsBase()
