/*
 * Sealed root type for indication styles such as RippleIndication.
 */
package app.settings2

sealed class IndicationBase
