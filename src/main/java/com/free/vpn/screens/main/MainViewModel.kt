/*
 * Decides which prompts the main screen needs and syncs the locally recorded subscription with the
 * billing client. checkAdState reads the ad-click status and the UserSettings premium flag. It
 * emits a loading event, then an ad event when no ad was clicked and a premium event when the user
 * is not premium; both can fire together. restorePurchases queries subscriptions, saves the first
 * one or clears the record, and then signals restoreResult. A BillingOperationException is passed
 * to ErrorLogger, and no result is signalled.
 */
package com.free.vpn.screens.main

import ads.AdClickStatusRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.free.vpn.screens.subscription.PurchaseRecorder
import com.quarato.base.purchase.data.source.remote.BillingOperationException
import com.quarato.base.purchase.data.source.remote.CoroutinesBilling
import events.EventLiveData
import kotlinx.coroutines.launch
import logging.ErrorLogger
import settings.UserSettings

class MainViewModel(
    private val coroutinesBilling: CoroutinesBilling,
    private val adClickStatusRepository: AdClickStatusRepository,
) : ViewModel() {

    private val _premiumRequired = EventLiveData<Boolean>()
    val premiumRequired: LiveData<Boolean> = _premiumRequired

    private val _adRequired = EventLiveData<Boolean>()
    val adRequired: LiveData<Boolean> = _adRequired

    private val _restoreResult = MutableLiveData<Unit>()
    val restoreResult: LiveData<Unit> = _restoreResult

    private val _loadingState = EventLiveData<Boolean>()
    val loadingState: LiveData<Boolean> = _loadingState


    fun checkAdState() {
        val isAdClicked = adClickStatusRepository.isAdClicked()
        val isPremium = UserSettings.getInstance().isPremium()
        // The loading event is posted on every call, before either check.
        _loadingState.postValue(true)
        if (!isAdClicked) {
            _adRequired.postValue(true)
        }
        if (!isPremium) {
            _premiumRequired.postValue(true)
        }
    }


    fun restorePurchases() {
        viewModelScope.launch {
            try {
                val purchaseList = coroutinesBilling.queryPurchases("subs")
                if (purchaseList.isNotEmpty()) {
                    // Copies the results into a list to take element 0, the first in iteration
                    // order.
                    PurchaseRecorder.savePurchase(purchaseList.toMutableList()[0])
                } else {
                    PurchaseRecorder.clearPurchase()
                }
                // Set whether a purchase was saved or cleared, so observers learn that the restore
                // ended, not what it found.
                _restoreResult.value = Unit
            } catch (e: BillingOperationException) {
                ErrorLogger.log(e)
            }
        }
    }

}
