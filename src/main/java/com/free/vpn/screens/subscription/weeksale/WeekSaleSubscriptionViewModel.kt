/*
 * Drives a two-plan subscription paywall: it loads a monthly and a yearly SKU, derives discount
 * percentages and a price label, lets the screen switch between the plans, and runs or hands off
 * the purchase. querySkuDetails seeds the SKU LiveData and the default yearly selection in
 * _selectedPlan, which the selection handlers, checkExistingPurchases and the billing error
 * handler all read. Before buying, checkExistingPurchases splits the flow three ways: a fresh
 * purchase, an upgrade using an existing token, or a mismatch message. startPurchase then
 * acknowledges the returned purchases, turns the first one into an expiry label, and fires a
 * one-shot done event.
 */
package com.free.vpn.screens.subscription.weeksale

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import billing.DateFormatter
import billing.SkuPriceCalculator
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.free.base.helper.util.Utils
import com.free.vpn.R
import com.free.vpn.analytics.AnalyticsTracker
import com.free.vpn.screens.subscription.PurchaseRecorder
import com.free.vpn.screens.subscription.ResourceProvider
import com.quarato.base.purchase.data.source.remote.BillingOperationException
import com.quarato.base.purchase.data.source.remote.CoroutinesBilling
import common.StringResolver
import logging.ErrorLogger
import java.util.Calendar
import java.util.Date
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

/**
 * The three dependencies are constructor-injected; all LiveData starts empty or at its initial
 * value until querySkuDetails completes.
 */
class WeekSaleSubscriptionViewModel(
    private val coroutinesBilling: CoroutinesBilling,
    private val analyticsTracker: AnalyticsTracker,
    private val resources: ResourceProvider
) : ViewModel() {

    /**
     * Holds the two whole-number percentages computed in updatePriceDisplay, both measured against
     * twelve months of the monthly price.
     */
    data class YearSkuDiscount(val overallDiscount: Int, val regularPriceDiscount: Int) {
        /**
         * Recomputed on each read; with overallDiscount 25 and regularPriceDiscount 50 it yields
         * -25.
         */
        val discountGap get() = overallDiscount - regularPriceDiscount
    }

    // --- Fields ---
    private var purchaseFlowActive = false
    /**
     * Stays null until setEntryData runs, so isIabActionSale is false by default.
     */
    private var iabAction: String? = null
    /**
     * Reused as the page-enter event name by trackPageEnter, which falls back to a fixed name when
     * this is empty.
     */
    private var enterFrom: String = ""

    /**
     * The flag is only stored here and reported back in the purchase-done and purchase-error
     * analytics events.
     */
    fun setPurchaseFlowActive(active: Boolean) { purchaseFlowActive = active }
    fun isPurchaseFlowActive() = purchaseFlowActive
    fun setEntryData(iabAction: String?, enterFrom: String) {
        this.iabAction = iabAction
        this.enterFrom = enterFrom
    }
    /**
     * Compares against whatever StringResolver returns for the key, so a null iabAction never
     * matches.
     */
    fun isIabActionSale(): Boolean = iabAction == StringResolver.resolve(".IabActionSale")
    /**
     * Exact string match on the two onboarding entry values; any other value, including the empty
     * default, returns false.
     */
    fun isEnteredFromOnboarding(): Boolean =
        enterFrom == "billing_iap_page_enter_from_launch" || enterFrom == "billing_iap_page_enter_from_guide"

    // --- Event tracking methods ---
    private fun trackPageEnter(value: String) {
        if (value.isNotEmpty()) {
            analyticsTracker.trackPageEnter(value)
        } else {
            analyticsTracker.trackPageEnter("v2_billing_iap_page_enter")
        }
    }

    fun trackPageView() { analyticsTracker.trackPageView() }
    fun trackPageClose() { analyticsTracker.trackPageClose() }
    fun trackPageLeave() { analyticsTracker.trackPageLeave() }
    fun trackRestoreClick() { analyticsTracker.trackRestoreClick() }
    fun trackSaleAction() { analyticsTracker.trackSaleAction() }

    /**
     * Sale entries log the sale action instead of the page-enter event, never both.
     */
    fun onSubscribeClicked() {
        if (isIabActionSale()) trackSaleAction() else trackPageEnter(enterFrom)
    }
    fun trackRedeemClick() { analyticsTracker.trackRedeemClick() }
    fun trackPurchaseStart() { analyticsTracker.trackPurchaseStart() }
    fun trackOfferShown() { analyticsTracker.trackOfferShown() }
    fun trackPaywallDismiss() { analyticsTracker.trackPaywallDismiss() }
    /**
     * Analytics fire even before SKUs load, but the selection only changes once monthlySku holds a
     * value; the two selected flags are kept mutually exclusive.
     */
    fun onMonthlySelected() {
        analyticsTracker.trackMonthlySelected()
        monthlySku.value?.let {
            _selectedPlan.value = Pair(false, it)
            _monthlySelected.value = true
            _yearlySelected.value = false
        }
    }

    /**
     * Mirrors onMonthlySelected; the Boolean true in the pair marks the yearly plan.
     */
    fun onYearlySelected() {
        analyticsTracker.trackYearlySelected()
        yearlySku.value?.let {
            _selectedPlan.value = Pair(true, it)
            _yearlySelected.value = true
            _monthlySelected.value = false
        }
    }

    // --- LiveData ---
    private val _priceText = MutableLiveData<String>()
    val priceText: LiveData<String> = _priceText

    private val _discount = MutableLiveData<YearSkuDiscount>()
    val discount: LiveData<YearSkuDiscount> = _discount

    private val _monthlySelected = MutableLiveData(false)
    val monthlySelected: LiveData<Boolean> = _monthlySelected

    private val _yearlySelected = MutableLiveData(false)
    val yearlySelected: LiveData<Boolean> = _yearlySelected

    private val _monthlySku = MutableLiveData<com.android.billingclient.api.SkuDetails>()
    val monthlySku: LiveData<com.android.billingclient.api.SkuDetails> = _monthlySku

    private val _yearlySku = MutableLiveData<com.android.billingclient.api.SkuDetails>()
    val yearlySku: LiveData<com.android.billingclient.api.SkuDetails> = _yearlySku

    /**
     * Pair of (isYearly, SKU), not exposed; read by the purchase-check and error paths to know
     * which plan is chosen.
     */
    private val _selectedPlan = MutableLiveData<Pair<Boolean, com.android.billingclient.api.SkuDetails>>()

    private val _emptySkuEvent = MutableLiveData<Unit>()
    val emptySkuEvent: LiveData<Unit> = _emptySkuEvent

    /**
     * Starts true and is cleared only after both SKUs load, so it stays true on an empty result or
     * an error.
     */
    private val _loadingVisible = MutableLiveData(true)
    val loadingVisible: LiveData<Boolean> = _loadingVisible

    private val _skuErrorEvent = MutableLiveData<Unit>()
    val skuErrorEvent: LiveData<Unit> = _skuErrorEvent

    private val _checkingPurchases = MutableLiveData(false)
    val checkingPurchases: LiveData<Boolean> = _checkingPurchases

    private val _expiryText = MutableLiveData<String>()
    val expiryText: LiveData<String> = _expiryText

    private val _purchaseDoneEvent = MutableLiveData<Unit>()
    val purchaseDoneEvent: LiveData<Unit> = _purchaseDoneEvent

    private val _purchaseErrorMessage = MutableLiveData<String>()
    val purchaseErrorMessage: LiveData<String> = _purchaseErrorMessage

    private val _existingPurchase = MutableLiveData<Pair<String, com.android.billingclient.api.SkuDetails>>()
    val existingPurchase: LiveData<Pair<String, com.android.billingclient.api.SkuDetails>> = _existingPurchase

    private val _freshPurchaseSku = MutableLiveData<com.android.billingclient.api.SkuDetails>()
    val freshPurchaseSku: LiveData<com.android.billingclient.api.SkuDetails> = _freshPurchaseSku

    /**
     * Only logs failures from checkExistingPurchases; nothing is shown to the user.
     */
    private val loggingExceptionHandler: CoroutineExceptionHandler =
        CoroutineExceptionHandler { _, e -> ErrorLogger.log(e) }

    /**
     * Assumes every failure inside startPurchase is a BillingOperationException in order to read
     * its code; the per-SKU event is skipped when no plan has been selected.
     */
    private val billingExceptionHandler: CoroutineExceptionHandler =
        CoroutineExceptionHandler { _, e ->
            val code = (e as BillingOperationException).code
            analyticsTracker.trackPurchaseError(code)
            _selectedPlan.value?.second?.let {
                analyticsTracker.trackPurchaseErrorWithSku(
                    SkuPriceCalculator.isYearly(it),
                    isPurchaseFlowActive()
                )
            }
        }

    /**
     * Looks only at the first purchase; an empty collection is treated as having no subscription,
     * which clears the recorded purchase and shows the free label.
     */
    private fun handlePurchases(purchases: Collection<Purchase>) {
        if (purchases.isNotEmpty()) {
            val purchase = purchases.first()
            // Returns silently for purchases with no SKUs or not yet PURCHASED, leaving the expiry
            // text unchanged.
            if (purchase.skus.isEmpty()) return
            if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) return
            PurchaseRecorder.recordPurchase(purchase)
            // Expiry is the purchase time plus the subscription period
            val calendar = Calendar.getInstance()
            // purchaseTime is milliseconds since the epoch; Calendar.add clamps the day, so a
            // monthly purchase on Jan 31 expires on the last day of February.
            calendar.time = Date(purchase.purchaseTime)
            val sku = purchase.skus.first()
            // Any SKU outside these four gets no period added, so its expiry equals the purchase
            // time.
            if (sku == "subs.month01" || sku == "subs.month01.premium") {
                calendar.add(Calendar.MONTH, 1)
            } else if (sku == "subs.month12" || sku == "subs.month12.premium") {
                calendar.add(Calendar.YEAR, 1)
            }
            // postValue delivers asynchronously on the main thread, unlike the direct value writes
            // elsewhere.
            _expiryText.postValue(resources.getString(R.string.billing_expiry_time) + " " + DateFormatter.format(calendar.time))
        } else {
            PurchaseRecorder.clearPurchase()
            _expiryText.postValue(resources.getString(R.string.billing_expiry_free))
        }
    }

    /**
     * The second parameter carries the monthly SKU; its price times twelve is the baseline for
     * both percentages.
     */
    private fun updatePriceDisplay(
        yearlySkuDetail: com.android.billingclient.api.SkuDetails,
        fastSkuDetail: com.android.billingclient.api.SkuDetails
    ) {
        // Example: a monthly price of 10 gives a twelve-month baseline of 120.
        var oneYearUsPrice = SkuPriceCalculator.priceAmount(fastSkuDetail)
        oneYearUsPrice *= 12.toDouble()
        val oneYearUsPriceFloat = oneYearUsPrice.toFloat()

        // Discount percentages relative to twelve months of the monthly plan
        var subRegularPrice = SkuPriceCalculator.monthlyPriceAmount(yearlySkuDetail)
        subRegularPrice *= 1.toDouble()
        // With that baseline and monthlyPriceAmount of the yearly SKU at 90: (120-90)/120*100 =
        // 25, rounded to the nearest integer.
        val price1Percentage = (((oneYearUsPriceFloat.toDouble() - subRegularPrice).toFloat() / oneYearUsPriceFloat) * 100).roundToInt()

        var subUsPrice = SkuPriceCalculator.priceAmount(yearlySkuDetail)
        subUsPrice *= 1.toDouble()
        // With a yearly priceAmount of 60: (120-60)/120*100 = 50, so YearSkuDiscount(25, 50) and
        // discountGap is -25.
        val price2Percentage = (((oneYearUsPriceFloat.toDouble() - subUsPrice).toFloat() / oneYearUsPriceFloat) * 100).roundToInt()

        // A zero monthly price would give a zero baseline, so the float division would produce NaN
        // or infinity before rounding.
        _discount.value = YearSkuDiscount(price1Percentage, price2Percentage)

        val app = Utils.getApp()
        // The amount passed is the yearly SKU's monthlyPriceAmount divided by twelve; formatting
        // is left to SkuPriceCalculator with the application context.
        _priceText.value = SkuPriceCalculator.formatPrice(
            yearlySkuDetail,
            app,
            SkuPriceCalculator.monthlyPriceAmount(yearlySkuDetail) / 12
        )
        // Resets the visible selection to yearly, matching the default _selectedPlan set just
        // before this call.
        _monthlySelected.value = false
        _yearlySelected.value = true
    }

    /**
     * Both load analytics events fire before the query is issued.
     */
    fun querySkuDetails() {
        viewModelScope.launch {
            try {
                analyticsTracker.trackSkuLoadStart()
                analyticsTracker.trackSkuLoadDone()
                // Only the premium IDs are requested, although the purchase checks also accept the
                // non-premium IDs.
                val skuList = listOf("subs.month01.premium", "subs.month12.premium")
                val skuDetails = coroutinesBilling.querySkuDetails(skuList, BillingClient.SkuType.SUBS)
                if (skuDetails.isNullOrEmpty()) {
                    analyticsTracker.trackSkuEmpty()
                    _emptySkuEvent.value = Unit
                    return@launch
                }
                // Fewer than two results counts as empty, because both plans are needed to compute
                // the discount.
                if (skuDetails.size < 2) {
                    analyticsTracker.trackSkuEmpty()
                    _emptySkuEvent.value = Unit
                    return@launch
                }
                // Relies on the returned order: the first item is taken as monthly and the last as
                // yearly.
                val monthly = skuDetails.first()
                val yearly = skuDetails.last()
                _monthlySku.value = monthly
                _yearlySku.value = yearly
                // Yearly is the default plan until the user picks monthly.
                _selectedPlan.value = Pair(true, yearly)
                _loadingVisible.value = false
                updatePriceDisplay(yearly, monthly)
                analyticsTracker.trackSkuLoaded()
            } catch (iap: BillingOperationException) {
                analyticsTracker.trackSkuError(iap.code)
                _skuErrorEvent.value = Unit
            }
        }
    }

    /**
     * oldPurchaseToken comes from existingPurchase for upgrades and is null for a fresh purchase.
     */
    fun startPurchase(skuDetails: com.android.billingclient.api.SkuDetails, oldPurchaseToken: String?, activity: Activity) {
        viewModelScope.launch(billingExceptionHandler) {
            // Suspends until the billing flow returns its purchases; a thrown
            // BillingOperationException goes to billingExceptionHandler and skips everything
            // below.
            val purchases = coroutinesBilling.launchPurchaseFlow(skuDetails, oldPurchaseToken, null, activity)
            analyticsTracker.trackPurchaseFlowStart()
            // Acknowledgement runs in a separate coroutine, so the expiry label and done event do
            // not wait for it.
            viewModelScope.launch {
                purchases.forEach { coroutinesBilling.acknowledgePurchase(it.purchaseToken) }
            }
            // An empty result from a cancelled flow clears the recorded purchase and shows the
            // free label.
            handlePurchases(purchases)
            // Repeats the PURCHASED check so that the done event fires only for a completed first
            // purchase.
            if (purchases.isNotEmpty() && purchases.first().purchaseState == Purchase.PurchaseState.PURCHASED) {
                analyticsTracker.trackPurchaseDone(SkuPriceCalculator.purchaseInfo(purchases.first()), isPurchaseFlowActive())
                _purchaseDoneEvent.value = Unit
            }
        }
    }

    /**
     * The screen can show progress while the existing subscriptions are queried.
     */
    fun checkExistingPurchases() {
        _checkingPurchases.value = true
        viewModelScope.launch(loggingExceptionHandler) {
            val purchases = coroutinesBilling.queryPurchases(BillingClient.SkuType.SUBS)
            // Without a selected plan nothing is emitted except resetting the checking flag.
            val selected = _selectedPlan.value
            if (selected != null) {
                val selectedSku = selected.second
                // No active subscription means the selected SKU is bought fresh through
                // freshPurchaseSku.
                if (purchases.isEmpty()) {
                    _freshPurchaseSku.value = selectedSku
                } else {
                    val existingPurchase = purchases.first()
                    // True when the existing purchase lacks both IDs of the selected plan's
                    // period, e.g. the user owns subs.month01 but selected yearly.
                    val matchPurposeAndPackage = if (SkuPriceCalculator.isYearly(selectedSku)) {
                        !(existingPurchase.skus.contains("subs.month12") || existingPurchase.skus.contains("subs.month12.premium"))
                    } else {
                        !(existingPurchase.skus.contains("subs.month01") || existingPurchase.skus.contains("subs.month01.premium"))
                    }
                    // A mismatch shows the another-plan message; a match passes the existing token
                    // with the SKU on for an upgrade purchase.
                    if (matchPurposeAndPackage) {
                        analyticsTracker.trackExistingPurchaseMismatch()
                        _purchaseErrorMessage.value = resources.getString(R.string.billing_you_have_purchased_another_plan)
                    } else {
                        analyticsTracker.trackExistingPurchaseFound(SkuPriceCalculator.isYearly(selectedSku))
                        _existingPurchase.value = Pair(existingPurchase.purchaseToken, selectedSku)
                    }
                }
            }
            // Reached only when the query succeeds, since a failure ends the coroutine in the
            // logging handler.
            _checkingPurchases.value = false
        }
    }
}
