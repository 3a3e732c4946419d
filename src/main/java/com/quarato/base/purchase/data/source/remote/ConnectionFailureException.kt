/*
 * Gives a billing failure its own type, carrying a code and message or a BillingResult's values.
 */
package com.quarato.base.purchase.data.source.remote

import com.android.billingclient.api.BillingResult

class ConnectionFailureException : BillingOperationException {
  constructor(code: Int, message: String) : super(code, message)
  constructor(billingResult: BillingResult) : super(billingResult)
}
