package advertising

import app.advertising.AdSessionThresholdState

/** Gives the stored ad session threshold state. */
interface AdSessionThresholdStateReader : suspend () -> AdSessionThresholdState
