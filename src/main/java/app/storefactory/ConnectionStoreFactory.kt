/*
 * Companion factory: each call wraps the repository in a new ConnectionStore, returned as a
 * FlowSource.
 */
package app.storefactory

import app.connection.ConnectionRepository
import app.connectionstore.ConnectionStore
import flowsource.FlowSource

fun ConnectionStore.Companion.create(connectionRepository: ConnectionRepository): FlowSource =
    ConnectionStore(connectionRepository)
