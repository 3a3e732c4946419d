/*
 * Sealed base whose subclasses each supply a list of ServerLogResult services.
 */
package app.model2

import serverlogs.entity.ServerLogResult

sealed class ServiceSource {
    abstract val services: List<ServerLogResult>
}
