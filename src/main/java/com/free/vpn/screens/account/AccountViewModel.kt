/*
 * Restores a subscription purchase from the billing client and shows the result on the account
 * screen through LiveData. restorePurchases raises the loading flag and queries subscriptions
 * inside viewModelScope. It then hands the results to processPurchases. That method records the
 * first purchase with PurchaseRecorder and publishes an expiry date built from the purchase time
 * and SKU. If no purchases are found, it clears the record and publishes an error message instead.
 * A BillingOperationException from the query is passed to ErrorLogger.
 */
package com.free.vpn.screens.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.Purchase
import com.free.vpn.R
import com.free.vpn.screens.subscription.PurchaseRecorder
import com.free.vpn.screens.subscription.ResourceProvider
import com.quarato.base.purchase.data.source.remote.BillingOperationException
import com.quarato.base.purchase.data.source.remote.CoroutinesBilling
import dates.DateFormatter
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.launch
import logging.ErrorLogger

class AccountViewModel(
    private val coroutinesBilling: CoroutinesBilling,
    private val resourceManager: ResourceProvider,
) : ViewModel() {

    private val _loading = MutableLiveData(false)
    val loading: LiveData<Boolean> = _loading

    private val _errorMessage = MutableLiveData<String>()
    val errorMessage: LiveData<String> = _errorMessage

    private val _expiryDate = MutableLiveData<String>()
    val expiryDate: LiveData<String> = _expiryDate

    private val _restoreFinished = MutableLiveData<Unit>()
    val restoreFinished: LiveData<Unit> = _restoreFinished


    /**
     * Launches the query on viewModelScope, so it is cancelled when this ViewModel is cleared.
     */
    fun restorePurchases() {
        _loading.postValue(true)
        viewModelScope.launch {
            try {
                val purchases = coroutinesBilling.queryPurchases("subs")
                processPurchases(purchases)
                _loading.value = false
            } catch (e: BillingOperationException) {
                ErrorLogger.log(e)
            }
        }
    }

    private fun processPurchases(purchases: Collection<Purchase>) {
        if (purchases.isNotEmpty()) {
            // Only the first purchase in the collection's iteration order is recorded and used for
            // the expiry date; any others are ignored.
            val purchase = purchases.first()

            PurchaseRecorder.savePurchase(purchase)

            // The expiry date is derived from the purchase time plus the plan's period
            val calendar = Calendar.getInstance()
            calendar.time = Date(purchase.purchaseTime)
            // The first SKU picks the period. A purchase made on the 31st under "subs.month01"
            // lands on the last day of a shorter next month, because Calendar.add clamps the day.
            // A missing or unlisted SKU adds nothing, so the expiry shown equals the purchase
            // date.
            when (purchase.skus.firstOrNull()) {
                "subs.month01" -> {
                    calendar.add(Calendar.MONTH, 1)
                }
                "subs.month12" -> {
                    calendar.add(Calendar.YEAR, 1)
                }
                "subs.month12.premium" -> {
                    calendar.add(Calendar.YEAR, 1)
                }
                "subs.month01.premium" -> {
                    calendar.add(Calendar.MONTH, 1)
                }
            }
            _expiryDate.value = DateFormatter.format(calendar.time)
        } else {
            // Clearing keeps an earlier saved purchase from surviving once the billing client
            // reports none.
            PurchaseRecorder.clearPurchase()
            _errorMessage.value = resourceManager.getString(R.string.error_no_purchases_found)
        }
    }
}
