package app.shape

import app.units.DimensionValue

/** A corner of a fixed size (dp or px), as app.mapping3's LayoutMapper resolves it through the density. */
data class AbsoluteCornerSize(val size: DimensionValue) : CornerSize()
