package modifier

import app.units.DimensionValue

/** A side that the content leaves out has no padding. */
internal fun defaultPadding(): DimensionValue = InsetDefaults.getDefaultInsets()
