package app.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult

/** Whether the store answered OK. */
fun BillingResult.isSuccess(): Boolean = responseCode == BillingClient.BillingResponseCode.OK

/** The store's answer for the log: its response code and debug message. */
fun BillingResult.format(): String = "BillingResult(responseCode=$responseCode, debugMessage=$debugMessage)"
