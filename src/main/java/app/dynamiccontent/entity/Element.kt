/*
 * Sealed root type that the dynamic-content element classes extend.
 */
package app.dynamiccontent.entity

sealed class Element
