package advertising

import app.advertising.AdSessionThresholdState

/** Stores the ad session threshold state. */
interface BinaryFunctionB : suspend (AdSessionThresholdState) -> Unit
