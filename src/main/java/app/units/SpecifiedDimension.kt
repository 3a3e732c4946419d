/*
 * Declares SpecifiedDimension, a sealed base type implementing DimensionValue.
 */
package app.units

sealed class SpecifiedDimension : DimensionValue
