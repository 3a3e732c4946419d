package advertising

import app.advertising.FullScreenAdState

/** Gives the stored state of the last full-screen ad. */
interface FullScreenAdStateReader : suspend () -> FullScreenAdState
