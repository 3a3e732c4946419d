/*
 * Delegates every Store member to Store.create, starting by default from BillingSnapshot().
 */
package app.store

import billing.BillingSnapshot

class ObjectStore(
    initial: BillingSnapshot = BillingSnapshot()
) : Store<BillingSnapshot> by Store.create(initial)
