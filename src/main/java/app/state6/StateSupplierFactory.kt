package app.state6

import store.StateStore

/**
 * The companion receiver is never read and only scopes the call.
 */
fun StateSupplier.Companion.create(state: StateStore): StateSupplier = StateSupplierImpl(state)
