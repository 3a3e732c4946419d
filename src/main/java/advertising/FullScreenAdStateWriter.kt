package advertising

import app.advertising.FullScreenAdState

/** Stores the state of the last full-screen ad. */
interface FullScreenAdStateWriter : suspend (FullScreenAdState) -> Unit
