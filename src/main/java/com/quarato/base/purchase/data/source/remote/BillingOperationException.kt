/*
 * Base for billing failures that keeps the numeric response code beside the message. Subclasses
 * can build it straight from a BillingResult's response code and debug message.
 */
package com.quarato.base.purchase.data.source.remote

import com.android.billingclient.api.BillingResult

abstract class BillingOperationException protected constructor(
  val code: Int,
  message: String
): Exception(message) {
  protected constructor(billingResult: BillingResult) : this(billingResult.responseCode, billingResult.debugMessage)

  private fun simpleClassName(): String? = this::class.simpleName
  /**
   * Shows only the runtime class name and code, e.g. "PurchaseFailureException{code=7}"; the
   * message is left out.
   */
  override fun toString(): String {
    return "${simpleClassName()}{code=${code}}"
  }
}
