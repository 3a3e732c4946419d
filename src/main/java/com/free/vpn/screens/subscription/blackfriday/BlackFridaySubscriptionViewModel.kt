/*
 * Drives a two-plan subscription offer screen. It queries a monthly and a yearly subscription from
 * the billing wrapper, exposes prices, discount, plan selection and one-shot events as LiveData,
 * runs the purchase flow, and checks existing subscriptions to decide whether a plan switch is
 * allowed. setEntryParams must run before onEnterPage or the intent checks, because they read the
 * stored action and entry source. querySkuDetails fills the SKUs and the private selected plan;
 * plan selection, the existing-purchase check and the failure analytics all depend on that.
 * Coroutine failures go to one of two handlers: one for the purchase flow and one for the purchase
 * check.
 */
package com.free.vpn.screens.subscription.blackfriday

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import billing.DateFormatUtils
import billing.SkuDetailsUtils
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.free.base.helper.util.Utils
import com.free.vpn.R
import com.free.vpn.analytics.AnalyticsTracker
import com.free.vpn.screens.subscription.PurchaseRecorder
import com.free.vpn.screens.subscription.ResourceManager
import com.quarato.base.purchase.data.source.remote.BillingOperationException
import com.quarato.base.purchase.data.source.remote.CoroutinesBilling
import intent.IntentActions
import java.util.Calendar
import java.util.Date
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import logging.ErrorReporter

class BlackFridaySubscriptionViewModel(
    private val billing: CoroutinesBilling,
    private val analytics: AnalyticsTracker,
    private val resourceManager: ResourceManager
) : ViewModel() {

    /**
     * Both values come only from setEntryParams. An empty enterFrom makes trackEnterPage fall back
     * to the generic page-enter event name.
     */
    private var action: String? = null
    private var enterFrom: String = ""
    /**
     * This flag is set only from outside through setUpgrade. It is reported with purchase success
     * and failure analytics.
     */
    private var upgrade: Boolean = false

    private val _discountPercent = MutableLiveData<Int>()
    val discountPercent: LiveData<Int> get() = _discountPercent

    private val _monthlyPrice = MutableLiveData<String>()
    val monthlyPrice: LiveData<String> get() = _monthlyPrice

    /**
     * The select methods and applyDiscount always write this flag and the yearly flag as opposite
     * values, so at most one of them is true after any of those calls.
     */
    private val _monthSelected = MutableLiveData<Boolean>(false)
    val monthSelected: LiveData<Boolean> get() = _monthSelected

    private val _yearSelected = MutableLiveData<Boolean>(false)
    val yearSelected: LiveData<Boolean> get() = _yearSelected

    private val _monthlySku = MutableLiveData<SkuDetails>()
    val monthlySku: LiveData<SkuDetails> get() = _monthlySku

    private val _yearlySku = MutableLiveData<SkuDetails>()
    val yearlySku: LiveData<SkuDetails> get() = _yearlySku

    /**
     * The first value is true for the yearly plan and false for the monthly plan, and the second
     * value is its SKU. It stays empty until a query succeeds. Only the existing-purchase check
     * and the purchase-failure handler read it.
     */
    private val _selectedPlan = MutableLiveData<Pair<Boolean, SkuDetails>>()

    private val _skusEmptyEvent = MutableLiveData<Unit>()
    val skusEmptyEvent: LiveData<Unit> get() = _skusEmptyEvent

    /**
     * Progress starts visible and is hidden only after a successful query. Empty or failed queries
     * leave it shown while their own event fires.
     */
    private val _progressVisible = MutableLiveData<Boolean>(true)
    val progressVisible: LiveData<Boolean> get() = _progressVisible

    private val _errorEvent = MutableLiveData<Unit>()
    val errorEvent: LiveData<Unit> get() = _errorEvent

    private val _checkingPurchases = MutableLiveData<Boolean>(false)
    val checkingPurchases: LiveData<Boolean> get() = _checkingPurchases

    private val _renewalText = MutableLiveData<String>()
    val renewalText: LiveData<String> get() = _renewalText

    private val _purchaseCompletedEvent = MutableLiveData<Unit>()
    val purchaseCompletedEvent: LiveData<Unit> get() = _purchaseCompletedEvent

    private val _alreadySubscribedMessage = MutableLiveData<String>()
    val alreadySubscribedMessage: LiveData<String> get() = _alreadySubscribedMessage

    private val _activePurchase = MutableLiveData<Pair<String, SkuDetails>>()
    val activePurchase: LiveData<Pair<String, SkuDetails>> get() = _activePurchase

    private val _existingPlanSku = MutableLiveData<SkuDetails>()
    val existingPlanSku: LiveData<SkuDetails> get() = _existingPlanSku

    private val defaultExceptionHandler = DefaultExceptionHandler()
    private val billingExceptionHandler = BillingExceptionHandler(this)

    fun setEntryParams(action: String?, enterFrom: String) {
        this.action = action
        this.enterFrom = enterFrom
    }

    fun isBlackFridayIntent(): Boolean {
        // TextUtils.equals accepts a null action, so a null action from setEntryParams is compared
        // without throwing.
        return TextUtils.equals(action, IntentActions.resolve(".IabActionBlackFriday"))
    }

    fun isEnterFromLaunchOrGuide(): Boolean {
        // Only these two exact entry-source strings count; any other value, including the empty
        // default, returns false.
        return enterFrom == "billing_iap_page_enter_from_launch" ||
            enterFrom == "billing_iap_page_enter_from_guide"
    }

    private fun trackEnterPage(fromSource: String) {
        if (fromSource.isNotEmpty()) {
            analytics.trackPageEnter(fromSource)
        } else {
            analytics.trackPageEnter("v2_billing_iap_page_enter")
        }
    }

    fun trackPageShow() = analytics.trackPageShow()
    fun trackBuyClick() = analytics.trackBuyClick()
    fun trackExtraClick() = analytics.trackExtraClick()
    fun trackCloseClick() = analytics.trackCloseClick()

    fun onEnterPage() {
        // A matching intent is tracked as a purchase start instead of a page enter, so exactly one
        // of the two events fires per call.
        if (isBlackFridayIntent()) {
            trackPurchaseStart()
        } else {
            trackEnterPage(enterFrom)
        }
    }

    fun trackPurchaseStart() = analytics.trackPurchaseStart()
    fun trackRetry() = analytics.trackRetry()
    fun trackGuideShow() = analytics.trackGuideShow()
    fun trackTermsClick() = analytics.trackTermsClick()
    fun trackPlanSwitch() = analytics.trackPlanSwitch()

    fun selectMonthlyPlan() {
        analytics.trackMonthlyPlanClick()
        // The click is tracked even when SKUs have not loaded yet. In that case the selection and
        // flags stay unchanged.
        val monthlyPlan = _monthlySku.value
        if (monthlyPlan != null) {
            _selectedPlan.value = false to monthlyPlan
            _monthSelected.value = true
            _yearSelected.value = false
        }
    }

    fun selectYearlyPlan() {
        analytics.trackYearlyPlanClick()
        val yearlyPlan = _yearlySku.value
        if (yearlyPlan != null) {
            _selectedPlan.value = true to yearlyPlan
            _yearSelected.value = true
            _monthSelected.value = false
        }
    }

    fun querySkuDetails() {
        viewModelScope.launch {
            try {
                analytics.trackSkuQueryStart()
                analytics.trackSkuQueryRequest()
                // The order of this request matters, because the branch below treats the first
                // result as monthly and the last as yearly.
                val skuList = listOf("subs.month01.premium", "subs.month12.premium")
                val skus = billing.querySkuDetails(skuList, BillingClient.SkuType.SUBS)
                if (skus == null || skus.isEmpty()) {
                    analytics.trackSkuQueryEmpty()
                    _skusEmptyEvent.value = Unit
                } else if (skus.size >= 2) {
                    val monthly = skus.first()
                    val yearly = skus.last()
                    _monthlySku.value = monthly
                    _yearlySku.value = yearly
                    // The yearly plan is preselected here, and applyDiscount sets the matching
                    // selection flags.
                    _selectedPlan.value = true to yearly
                    _progressVisible.value = false
                    applyDiscount(yearly, monthly)
                    analytics.trackSkuQuerySuccess()
                } else {
                    analytics.trackSkuQueryEmpty()
                    _skusEmptyEvent.value = Unit
                }
            } catch (e: BillingOperationException) {
                analytics.trackSkuQueryError(e.code)
                _errorEvent.value = Unit
            }
        }
    }

    fun isUpgrade(): Boolean = upgrade

    fun setUpgrade(isUpgrade: Boolean) {
        this.upgrade = isUpgrade
    }

    fun startPurchase(skuDetails: SkuDetails, oldPurchaseToken: String?, activity: BlackFridaySubscriptionActivity) {
        // Failures of launchPurchaseFlow end this coroutine in the billing handler, so neither the
        // renewal text nor the completion event is updated.
        viewModelScope.launch(billingExceptionHandler) {
            val purchases = billing.launchPurchaseFlow(skuDetails, oldPurchaseToken, null, activity)
            analytics.trackPurchaseFlowFinished()

            // Acknowledgement runs as a separate viewModelScope coroutine, not a child of this
            // one. It does not delay handlePurchases, and its failures do not reach the billing
            // handler.
            viewModelScope.launch {
                for (purchase in purchases) {
                    billing.acknowledgePurchase(purchase.purchaseToken)
                }
            }

            // This runs even for an empty result, which clears the stored purchase and shows the
            // not-subscribed text.
            handlePurchases(purchases)

            // Only the first purchase counts, and only in the PURCHASED state; a pending purchase
            // is recorded but fires no completion event.
            if (purchases.isNotEmpty() && purchases.first().purchaseState == Purchase.PurchaseState.PURCHASED) {
                val purchase = purchases.first()
                analytics.trackPurchaseSuccess(SkuDetailsUtils.isYearlyPurchase(purchase), isUpgrade())
                _purchaseCompletedEvent.value = Unit
            }
        }
    }

    fun checkExistingPurchases() {
        // The flag is set before launching, so observers see the check begin at once. It is reset
        // at the end of the coroutine.
        _checkingPurchases.value = true
        viewModelScope.launch(defaultExceptionHandler) {
            val purchases = billing.queryPurchases(BillingClient.SkuType.SUBS)
            // With no plan selected, for example before the SKU query succeeds, nothing is
            // published except resetting the flag.
            val selected = _selectedPlan.value?.second
            if (selected != null) {
                if (purchases.isEmpty()) {
                    // With no current subscription, the selected SKU is published on its own,
                    // without a purchase token.
                    _existingPlanSku.value = selected
                } else {
                    val existingPurchase = purchases.first()
                    // Example: the selected plan is yearly and the existing purchase has skus
                    // ["subs.month01.premium"]. The yearly ids are absent, so isUpgrade is true
                    // and the token is published. The skus ["subs.month12"] would give false and
                    // the not-supported message instead. contains matches whole list elements.
                    val isYearlyPlan = SkuDetailsUtils.isYearly(selected)

                    // Switching is only possible when the existing subscription has a different period
                    val isUpgrade = if (isYearlyPlan) {
                        !(existingPurchase.skus.contains("subs.month12") ||
                          existingPurchase.skus.contains("subs.month12.premium"))
                    } else {
                        !(existingPurchase.skus.contains("subs.month01") ||
                          existingPurchase.skus.contains("subs.month01.premium"))
                    }

                    if (!isUpgrade) {
                        analytics.trackUpgradeNotSupported()
                        _alreadySubscribedMessage.value = resourceManager.getString(R.string.toast_not_support_upgrade_subscription)
                    } else {
                        analytics.trackUpgradeStart(isYearlyPlan)
                        _activePurchase.value = existingPurchase.purchaseToken to selected
                    }
                }
            }
            _checkingPurchases.value = false
        }
    }

    private fun handlePurchases(purchases: Collection<Purchase>) {
        if (purchases.isNotEmpty()) {
            val purchase = purchases.first()
            // A purchase with no skus returns here, so it is neither saved nor reflected in the
            // renewal text.
            if (purchase.skus.isEmpty()) {
                return
            }

            PurchaseRecorder.savePurchase(purchase)
            // The renewal date is the purchase time plus one period, chosen by the first sku.
            // Example: a monthly purchase on Jan 31 becomes the last day of February, because
            // Calendar.add clamps the day. An unrecognised sku leaves the date unchanged.
            val calendar = Calendar.getInstance()
            calendar.time = Date(purchase.purchaseTime)
            val sku = purchase.skus.first()
            when {
                TextUtils.equals(sku, "subs.month01") || TextUtils.equals(sku, "subs.month01.premium") -> {
                    calendar.add(Calendar.MONTH, 1)
                }
                TextUtils.equals(sku, "subs.month12") || TextUtils.equals(sku, "subs.month12.premium") -> {
                    calendar.add(Calendar.YEAR, 1)
                }
            }
            val textPrefix = resourceManager.getString(R.string.your_subscription_will_renew_at)
            val formattedDate = DateFormatUtils.formatDate(calendar.time)
            // postValue hands the update to the main thread later instead of setting the value
            // immediately.
            _renewalText.postValue("$textPrefix $formattedDate")
        } else {
            PurchaseRecorder.clearPurchase()
            _renewalText.postValue(resourceManager.getString(R.string.you_are_not_subscribing_or_your_subscription_has_expired))
        }
    }

    // Discount of the yearly plan compared to twelve monthly payments, in percent
    private fun applyDiscount(yearlySku: SkuDetails, monthlySku: SkuDetails) {
        // Example: a monthly price of 9.99 gives 119.88 per year. A yearly price of 59.99 gives
        // (119.88 - 59.99) / 119.88 * 100 = 49.96, which rounds to 50.
        val monthlyYearCost = (12.0 * SkuDetailsUtils.monthlyPriceValue(monthlySku)).toFloat()
        val yearlyCost = SkuDetailsUtils.priceValue(yearlySku)
        val discount = ((monthlyYearCost - yearlyCost).toFloat() / monthlyYearCost * 100)
        _discountPercent.value = discount.roundToInt()
        // The per-month figure shown is the yearly price divided by 12, for example 59.99 / 12 =
        // 4.999 before formatting. It is not the monthly SKU's price.
        _monthlyPrice.value = SkuDetailsUtils.formatPrice(yearlySku, Utils.getApp(), SkuDetailsUtils.priceValue(yearlySku) / 12.0)
        // This resets the selection to yearly, matching the yearly plan stored in the selected
        // plan just before this call.
        _monthSelected.value = false
        _yearSelected.value = true
    }

    /**
     * The handler holds the view model so it can read its private analytics, selected plan and
     * upgrade flag. It always logs the error code, and also logs the failed plan period when a
     * plan is selected.
     */
    private class BillingExceptionHandler(private val model: BlackFridaySubscriptionViewModel) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            val billingException = exception as BillingOperationException
            model.analytics.trackPurchaseError(billingException.code)
            val selected = model._selectedPlan.value
            if (selected?.second != null) {
                model.analytics.trackPurchaseFailed(SkuDetailsUtils.isYearly(selected.second), model.isUpgrade())
            }
        }
    }

    /**
     * This handler serves the existing-purchase check and only forwards the exception to
     * ErrorReporter; it changes no LiveData.
     */
    private class DefaultExceptionHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            ErrorReporter.report(exception)
        }
    }
}
