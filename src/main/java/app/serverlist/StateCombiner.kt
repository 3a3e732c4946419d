package app.serverlist

import app.model2.ServersData

/**
 * Completes a freshly loaded server list (adds what the list itself does not carry).
 */
interface StateCombiner : suspend (ServersData) -> ServersData
