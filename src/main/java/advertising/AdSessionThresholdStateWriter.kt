package advertising

import app.advertising.AdSessionThresholdState

/** Stores the ad session threshold state. */
interface AdSessionThresholdStateWriter : suspend (AdSessionThresholdState) -> Unit
