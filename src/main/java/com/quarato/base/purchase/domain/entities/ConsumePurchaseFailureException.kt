/*
 * Billing error for a failed consume, built with code 0 and a null message through a protected
 * constructor.
 */
package com.quarato.base.purchase.domain.entities

class ConsumePurchaseFailureException protected constructor() : BillingOperationException(0, null) {
    companion object {}
}
