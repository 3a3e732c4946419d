/*
 * Declares Dimension, a sealed base type implementing DimensionValue.
 */
package app.units

sealed class Dimension : DimensionValue
