/*
 * Backs a subscription purchase screen with Google Play Billing. It loads a monthly and a yearly
 * subscription SKU, works out the yearly discount and the per-month price, and tracks which plan
 * is selected. It also runs restore, the pre-purchase check and the purchase flow. Each billing
 * call runs in viewModelScope and reports its outcome through the LiveData fields returned by the
 * getters, and analytics events are sent alongside each step. querySkuDetails has to succeed
 * first, because plan selection, checkExistingPurchases and the purchase-failure analytics all
 * read selectedSkuLiveData, which only that query fills.
 */
package com.free.vpn.screens.subscription

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.free.base.helper.util.Utils
import com.free.vpn.R
import com.free.vpn.analytics.AnalyticsTracker
import com.quarato.base.purchase.data.source.remote.BillingOperationException
import com.quarato.base.purchase.data.source.remote.CoroutinesBilling
import intents.IntentActions
import java.util.Calendar
import java.util.Date
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import logging.ErrorLogger
import pricing.formatDate
import pricing.formatPrice
import pricing.isYearly
import pricing.isYearlySubscription
import pricing.priceValue

/**
 * The nested exception handlers read analytics, selectedSkuLiveData and isFromDeepLink from this
 * instance.
 */
class SubscriptionViewModel(
    private val billing: CoroutinesBilling,
    private val analytics: AnalyticsTracker,
    private val resourceManager: ResourceProvider
) : ViewModel() {
    /**
     * Intent action the screen was opened with, compared against the redesign action. It stays
     * null until setEnterSource runs.
     */
    private var enterAction: String? = null
    /**
     * Entry source label; when empty, trackEnterPage sends a fixed event name instead.
     */
    private var enterFrom: String = ""

    // 基础状态
    private var isFromDeepLink = false
    /**
     * The yearly price divided by twelve, formatted with the yearly SKU.
     */
    private val monthlyPrice = MutableLiveData<String>()
    /**
     * Whole-number percent the yearly plan saves against twelve monthly payments.
     */
    private val discountPercent = MutableLiveData<Int>()
    private val yearlySelected = MutableLiveData(false)
    private val monthlySelected = MutableLiveData(false)
    private val monthlySkuLiveData = MutableLiveData<SkuDetails>()
    private val yearlySkuLiveData = MutableLiveData<SkuDetails>()
    /**
     * The Boolean is true for the yearly plan and false for the monthly plan; the SKU is the one
     * to buy. This stays empty until querySkuDetails gets at least two SKUs.
     */
    private val selectedSkuLiveData = MutableLiveData<Pair<Boolean, SkuDetails>>()
    private val skuUnavailableLiveData = MutableLiveData<Unit>()
    /**
     * Starts true and is set false only by a successful SKU query.
     */
    private val skuLoadingLiveData = MutableLiveData(true)
    private val skuQueryFailedLiveData = MutableLiveData<Unit>()
    private val restoringLiveData = MutableLiveData(false)
    private val restoreMessageLiveData = MutableLiveData<String>()
    private val purchaseCompletedLiveData = MutableLiveData<Unit>()
    private val existingPurchaseMessageLiveData = MutableLiveData<String>()

    /**
     * Token of the current subscription paired with the newly selected SKU, emitted when
     * checkExistingPurchases finds a different plan.
     */
    private val pendingPurchaseLiveData = MutableLiveData<Pair<String, SkuDetails>>()
    /**
     * Emitted with the selected SKU when no subscription exists, so buying can go ahead.
     */
    private val existingSkuLiveData = MutableLiveData<SkuDetails>()

    // 异常处理器
    private val checkPurchasesHandler: CoroutineExceptionHandler =
        LoggingExceptionHandler(CoroutineExceptionHandler)

    /**
     * Attached only in startPurchase; checkPurchasesHandler is attached only in
     * checkExistingPurchases.
     */
    private val purchaseHandler: CoroutineExceptionHandler =
        BillingExceptionHandler(CoroutineExceptionHandler, this)

    /**
     * Catches any failure of the coroutine it is attached to and only logs it.
     */
    class LoggingExceptionHandler(key: CoroutineExceptionHandler.Key) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            ErrorLogger.log(exception)
        }
    }

    class BillingExceptionHandler(
        key: CoroutineExceptionHandler.Key,
        private val viewModel: SubscriptionViewModel
    ) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        /**
         * Reports the billing error code. Then, if a plan is selected, it reports a failed
         * subscription with whether that SKU is yearly and whether the screen came from a deep
         * link. Every failure is treated as a BillingOperationException.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            val billingException = exception as BillingOperationException
            viewModel.analytics.trackPurchaseError(billingException.code)
            val currentSku = viewModel.selectedSkuLiveData.value?.second
            if (currentSku != null) {
                viewModel.analytics.trackSubscriptionPurchaseFailed(
                    currentSku.isYearly(),
                    viewModel.isFromDeepLink()
                )
            }
        }
    }

    // Getters
    fun getDiscountPercent(): LiveData<Int> = discountPercent
    fun getMonthlyPrice(): LiveData<String> = monthlyPrice
    fun getYearlySkuLiveData(): LiveData<SkuDetails> = yearlySkuLiveData
    fun getSelectedSku(): LiveData<Pair<Boolean, SkuDetails>> = selectedSkuLiveData
    fun getSkuQueryFailedLiveData(): LiveData<Unit> = skuQueryFailedLiveData
    fun getRestoringLiveData(): LiveData<Boolean> = restoringLiveData
    fun getRestoreMessage(): LiveData<String> = restoreMessageLiveData
    fun getPurchaseCompletedLiveData(): LiveData<Unit> = purchaseCompletedLiveData
    fun getExistingPurchaseMessageLiveData(): LiveData<String> = existingPurchaseMessageLiveData
    fun getSkuUnavailableLiveData(): LiveData<Unit> = skuUnavailableLiveData
    fun getSkuLoading(): LiveData<Boolean> = skuLoadingLiveData
    fun getYearlySelected(): LiveData<Boolean> = yearlySelected
    fun getMonthlySelected(): LiveData<Boolean> = monthlySelected
    fun getMonthlySkuLiveData(): LiveData<SkuDetails> = monthlySkuLiveData
    fun isFromDeepLink(): Boolean = isFromDeepLink
    fun getPendingPurchaseLiveData(): LiveData<Pair<String, SkuDetails>> = pendingPurchaseLiveData
    fun getExistingSkuLiveData(): LiveData<SkuDetails> = existingSkuLiveData

    // 设置方法
    fun setEnterSource(action: String?, enterFrom: String) {
        this.enterAction = action
        this.enterFrom = enterFrom
    }

    fun setFromDeepLink(fromDeepLink: Boolean) {
        isFromDeepLink = fromDeepLink
    }

    /**
     * Sends the given source as the page-enter event, or "v2_billing_iap_page_enter" when the
     * source is empty.
     */
    private fun trackEnterPage(enterFrom: String) {
        if (enterFrom.isNotEmpty()) {
            analytics.trackPageEnter(enterFrom)
        } else {
            analytics.trackPageEnter("v2_billing_iap_page_enter")
        }
    }

    /**
     * The saving is (12 × monthly − yearly) / (12 × monthly), rounded to a percent. For a monthly
     * price of 10 and a yearly price of 60, 120 − 60 = 60 and 60 / 120 gives 50. The per-month
     * figure is the yearly price over twelve, so 60 gives 5.0.
     */
    private fun updatePriceInfo(yearlySku: SkuDetails, monthlySku: SkuDetails) {
        val monthlyPriceValue = monthlySku.priceValue()
        // 年付相对十二个月月付的节省百分比
        val monthlyCost = (monthlyPriceValue * 12).toFloat()
        val yearlyCost = yearlySku.priceValue()
        val savedMoney = (monthlyCost - yearlyCost * 1.0f).toFloat()
        discountPercent.m(Math.round(savedMoney / monthlyCost * 100))

        val application: Application = Utils.getApp()
        val monthlyFormattedPrice = yearlySku.formatPrice(application, yearlySku.priceValue() / 12.0)
        monthlyPrice.m(monthlyFormattedPrice)

        yearlySelected.m(true)
        monthlySelected.m(false)
    }

    /**
     * For a non-empty list, takes the first purchase in PURCHASED state, saves it and builds an
     * expiry message from its first SKU. It returns with no message if no purchase is PURCHASED or
     * that purchase has no SKUs. An empty list clears the saved subscription and posts the
     * restore-failed text.
     */
    private fun handleRestoredPurchases(restoredPurchases: List<Purchase>) {
        if (restoredPurchases.isNotEmpty()) {
            val purchase = restoredPurchases.firstOrNull {
                it.purchaseState == Purchase.PurchaseState.PURCHASED
            } ?: return
            if (purchase.skus.isEmpty()) return

            PurchaseRecorder.saveSubscription(purchase)
            val calendar = Calendar.getInstance()
            calendar.time = Date(purchase.purchaseTime)
            val restoredSku = purchase.skus.first()

            // The expiry is the purchase time plus one calendar month or one year for these four
            // SKU ids. For example, a monthly SKU bought at time T shows T plus one month. Any
            // other SKU leaves the purchase time itself as the date.
            when (restoredSku) {
                "subs.month01", "subs.month01.premium" -> calendar.add(Calendar.MONTH, 1)
                "subs.month12", "subs.month12.premium" -> calendar.add(Calendar.YEAR, 1)
            }

            // The message is the localized expiry label, a space, then the date as formatted by
            // formatDate.
            val subscribeExpireDate = resourceManager.getString(R.string.subscribe_expire_date)
            val stringBuilder =
                subscribeExpireDate + " " + formatDate(calendar.time)
            restoreMessageLiveData.k(stringBuilder)
        } else {
            PurchaseRecorder.clearSubscription()
            restoreMessageLiveData.k(resourceManager.getString(R.string.restoreFailed))
        }
    }

    // 埋点方法
    fun trackScreenShown() {
        analytics.trackScreenShown()
    }

    fun trackDismiss() {
        analytics.trackDismiss()
    }

    fun trackBackPressed() {
        analytics.trackBackPressed()
    }

    fun trackRedesignClick() {
        analytics.trackRedesignPageEnter()
    }

    fun trackRestoreClick() {
        analytics.trackRestoreClick()
    }

    fun trackSubscribeClick() {
        analytics.trackSubscribeClick()
    }

    fun trackPurchaseSuccess() {
        analytics.trackPurchaseSuccess()
    }

    fun trackPurchaseFailed() {
        analytics.trackPurchaseFailed()
    }

    fun trackPolicyClick() {
        analytics.trackPolicyClick()
    }

    // 判断方法
    val isRedesignFlow: Boolean
        get() = enterAction == IntentActions.fullAction(".IabActionRedesign")

    /**
     * True only for the launch and guide entry sources; any other source, including empty, gives
     * false.
     */
    val isFromLaunchOrGuide: Boolean
        get() = enterFrom == "billing_iap_page_enter_from_launch" ||
                enterFrom == "billing_iap_page_enter_from_guide"

    /**
     * Sends the redesign event when the screen was opened with the redesign action, otherwise the
     * page-enter event for enterFrom. setEnterSource should run first, since both fields start as
     * null and empty.
     */
    fun onPageStart() {
        if (enterAction == IntentActions.fullAction(".IabActionRedesign")) {
            trackRedesignClick()
        } else {
            trackEnterPage(enterFrom)
        }
    }

    // 选择方法
    fun selectMonthlyPlan() {
        // The selection event is sent even when the monthly SKU has not loaded; the selection only
        // changes once it has. The pair flag is false here, and yearlySelected gets true while
        // monthlySelected gets false.
        analytics.trackMonthlyPlanSelected()
        monthlySkuLiveData.value?.let { skuDetails ->
            selectedSkuLiveData.m(Pair(false, skuDetails))
            yearlySelected.m(true)
            monthlySelected.m(false)
        }
    }

    /**
     * Works like selectMonthlyPlan for the yearly SKU, with the pair flag true and the two
     * selection flags set the other way round.
     */
    fun selectYearlyPlan() {
        analytics.trackYearlyPlanSelected()
        yearlySkuLiveData.value?.let { skuDetails ->
            selectedSkuLiveData.m(Pair(true, skuDetails))
            monthlySelected.m(true)
            yearlySelected.m(false)
        }
    }

    // 查询商品
    fun querySkuDetails() {
        // Requests both premium SKU ids of type "subs". An empty or null result and a single-SKU
        // result both fire skuUnavailable. Only a BillingOperationException is caught; it sends
        // the error code and fires skuQueryFailed.
        viewModelScope.launch {
            try {
                analytics.trackSkuQueryStart()
                analytics.trackSkuQueryRequest()

                val skuDetailsList =
                    billing.querySkuDetails(listOf("subs.month01.premium", "subs.month12.premium"), "subs")

                if (skuDetailsList.isNullOrEmpty()) {
                    analytics.trackSkuUnavailable() // 无商品埋点
                    skuUnavailableLiveData.m(Unit)
                } else if (skuDetailsList.size >= 2) {
                    // With two or more results, the first is taken as the monthly SKU and the last
                    // as the yearly SKU, so the plan mapping follows the order of the returned
                    // list. The monthly SKU becomes the default selection.
                    val monthlySku = skuDetailsList.first()
                    val yearlySku = skuDetailsList.last()

                    monthlySkuLiveData.m(monthlySku)
                    yearlySkuLiveData.m(yearlySku)

                    // 默认选择月套餐
                    selectedSkuLiveData.m(Pair(false, monthlySku))
                    skuLoadingLiveData.m(false)

                    updatePriceInfo(yearlySku, monthlySku)
                    analytics.trackSkuQuerySuccess() // 成功埋点
                } else {
                    analytics.trackSkuUnavailable()
                    skuUnavailableLiveData.m(Unit)
                }
            } catch (e: BillingOperationException) {
                analytics.trackSkuQueryError(e.code) // 失败埋点，带错误码
                skuQueryFailedLiveData.m(Unit)
            }
        }
    }

    // 恢复购买
    fun restorePurchases() {
        // The restoring flag is raised before launching and reset only after the purchases are
        // handled; the exception path only logs the error.
        restoringLiveData.m(true)
        viewModelScope.launch {
            try {
                val restoredPurchases = billing.queryPurchases("subs")
                handleRestoredPurchases(restoredPurchases)
                restoringLiveData.m(false)
            } catch (e: BillingOperationException) {
                ErrorLogger.log(e)
            }
        }
    }

    // 购买流程
    fun startPurchase(skuDetails: SkuDetails, oldPurchaseToken: String?, activity: SubscriptionActivity) {
        // Adding purchaseHandler to the scope sends any failure in this coroutine, including one
        // from launchPurchase, to BillingExceptionHandler. launchPurchase suspends until the
        // billing flow returns its purchases.
        viewModelScope.plus(purchaseHandler).launch {
            val purchases =
                billing.launchPurchase(skuDetails, oldPurchaseToken, null, activity)

            analytics.trackBillingFlowFinished()
            // 逐个确认购买
            viewModelScope.launch {
                // Each token is acknowledged in turn inside a separate viewModelScope coroutine
                // that purchaseHandler does not cover. The steps below run without waiting for it.
                purchases.forEach {
                    val token = it.purchaseToken
                    billing.acknowledgePurchase(token)
                }
            }

            // Reuses the restore handling. A purchased result is saved and produces an expiry
            // message, while an empty result clears the saved subscription and posts the
            // restore-failed text.
            handleRestoredPurchases(purchases)
            // Success is reported only when the first returned purchase is PURCHASED. The event
            // carries whether it is yearly and the deep-link flag.
            if (purchases.isNotEmpty()) {
                val purchase = purchases.first()
                // 只有在购买状态为PURCHASED时才触发成功
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    analytics.trackSubscriptionPurchased(
                        purchase.isYearlySubscription(),
                        isFromDeepLink()
                    )
                    purchaseCompletedLiveData.m(Unit)
                }
            }
        }
    }

    // 检查已有购买
    fun checkExistingPurchases() {
        // Checks current subscriptions before buying. With no selected SKU, only the restoring
        // flag changes. Failures are only logged by checkPurchasesHandler.
        restoringLiveData.m(true)
        viewModelScope.plus(checkPurchasesHandler).launch {
            val restoredPurchases = billing.queryPurchases("subs")

            // 获取当前选中的SKU
            val currentSku = selectedSkuLiveData.value
            if (currentSku != null) {
                val selectedSku = currentSku.second

                // 如果没有现有订阅，可以继续购买
                if (restoredPurchases.isEmpty()) {
                    existingSkuLiveData.m(selectedSku)
                } else {
                    // Only the first purchase is compared. For a yearly selection, the plan counts
                    // as modified unless that purchase holds "subs.month12" or
                    // "subs.month12.premium". For example, owning "subs.month01.premium" with
                    // yearly selected counts as a change, so the old token is emitted with the
                    // yearly SKU as a pending purchase.
                    val purchase = restoredPurchases.first()

                    // 检查现有订阅是否与选中的不同
                    val isModified = if (selectedSku.isYearly()) {
                        // 年度订阅被选中
                        !purchase.skus.contains("subs.month12") && !purchase.skus.contains("subs.month12.premium")
                    } else {
                        // 月度订阅被选中
                        !purchase.skus.contains("subs.month01") && !purchase.skus.contains("subs.month01.premium")
                    }

                    // An unchanged plan posts the restoreLatest text and emits nothing to
                    // existingSku or pendingPurchase.
                    if (!isModified) {
                        // 相同的订阅 - 已经购买过
                        analytics.trackAlreadySubscribed()
                        existingPurchaseMessageLiveData.m(resourceManager.getString(R.string.restoreLatest))
                    } else {
                        // 修改订阅
                        analytics.trackSubscriptionChange(selectedSku.isYearly())
                        pendingPurchaseLiveData.m(Pair(purchase.purchaseToken, selectedSku))
                    }
                }
            }

            restoringLiveData.m(false)
        }
    }
}
