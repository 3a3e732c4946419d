/*
 * Billing error for a failed purchase query, storing the supplied code and message.
 */
package com.quarato.base.purchase.domain.entities

class QueryPurchaseFailureException(
    code: Int,
    message: String?
) : BillingOperationException(code, message) {
    companion object {}
}
