package toggles

import app.transform.BooleanParam
import app.transform.StateFactory

/** The constant condition of this value (see [StateFactory.create]). */
fun Boolean.create(): BooleanParam = StateFactory.create(this)
