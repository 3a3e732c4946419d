package app.store

import app.billing.BillingSnapshot

/**
 * Every Store member is delegated to a store seeded with initial.
 */
internal class ObjectStore(
    initial: BillingSnapshot = BillingSnapshot()
) : Store<BillingSnapshot> by Store.create(initial)
