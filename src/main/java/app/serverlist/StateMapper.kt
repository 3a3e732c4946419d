package app.serverlist

import app.model2.ServiceSource

/**
 * Loads the server list from its remote sources.
 */
interface StateMapper : suspend () -> ServiceSource
