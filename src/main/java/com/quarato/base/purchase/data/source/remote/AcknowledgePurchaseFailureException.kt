/*
 * Marks a billing failure with its own type, built from a code and message or a BillingResult.
 */
package com.quarato.base.purchase.data.source.remote

import com.android.billingclient.api.BillingResult

class AcknowledgePurchaseFailureException : BillingOperationException {
  constructor(code: Int, message: String) : super(code, message)
  constructor(billingResult: BillingResult) : super(billingResult)
}
