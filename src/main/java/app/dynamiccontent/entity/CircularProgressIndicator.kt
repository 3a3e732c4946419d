/*
 * Declares a serializable circular progress indicator for dynamic content; every property has a
 * default, so content may omit any of them.
 */
package app.dynamiccontent.entity

import app.units.DimensionValue
import app.units.Dp
import graphics.Color2
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import modifier.Modifier

/**
 * Decoded by the fixed SerialName, not the class name; a missing strokeWidth becomes 4 dp.
 */
@Serializable
@SerialName("com.quarato.base.dynamiccontent.view.domain.entity.CircularProgressIndicator")
data class CircularProgressIndicator(override val modifier: @Contextual Modifier = Modifier,
    val color: @Contextual Color2 = Color2.Unset,
    val strokeWidth: @Contextual DimensionValue = defaultStrokeWidth(),
    val backgroundColor: @Contextual Color2 = Color2.transparent): ModifiedElement()

/** The indicator's stroke when the content gives none. */
private fun defaultStrokeWidth(): DimensionValue = Dp(4f)
