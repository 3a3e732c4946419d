/*
 * A closed choice of a value given either in milliseconds or as a fraction.
 */
package com.chartboost.sdk.impl

sealed class af_2 {

    data class TimeMs(val ms: Long) : af_2()

    data class Fraction(val fraction: Double) : af_2()
}
