package app.constraint2

import app.result.PercentFloat

/** The bias of a link between two anchors when none is given: centred. */
object BiasDefaults {
    val bias: PercentFloat = PercentFloat(DimensionConstants.getHalfDp())
}
