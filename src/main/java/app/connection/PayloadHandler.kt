package app.connection

import serverlogs.entity.ServerLogResult

/**
 * Reports the outcome of loading the server list from one source.
 */
interface PayloadHandler : (ServerLogResult) -> Unit
