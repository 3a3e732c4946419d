/*
 * Drives a subscription purchase screen. It loads the weekly, monthly and yearly plan products,
 * works out discount percentages and keeps track of which plan is selected. A subscribe tap
 * becomes a purchase request, an upgrade request or an "already subscribed" message, depending on
 * the purchases the user already owns. After the host reports a purchase result through
 * onPurchaseResult, it reloads purchases, posts expiry info and picks the follow-up screen from
 * two feature flags. All state lives in MutableLiveData fields exposed through read-only getters,
 * and _selectedPlan is shared by the select methods, subscribe and purchaseErrorHandler. The
 * select methods change nothing until loadProducts has filled the product LiveData, because they
 * return early while it is empty.
 */
package app.subscription2

import account.AccountState
import app.analytics.BillingAnalytics
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.billing4.PricingPhaseUtils
import app.billing4.PricingPhasesUtils
import app.billing4.ProductDetails as ProductDetails2
import app.billing4.Purchase as Purchase2
import app.billing4.expiryInstant
import app.billing4.SubscriptionUtils
import billingstate.BillingClient2
import app.subs.usecase.RefreshUseCase
import billingstate.StatusSource
import app.callbacks.CountHandler
import app.callbacks.StopCallback
import com.quarato.base.purchase.domain.entities.BillingOperationException
import app.time6.TimeFormat as DateStyle
import pricing2.DisplayNameResolver
import invocation.Invocation
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.datetime.toLocalDateTime
import logging.LogContext
import logging.LogLevel2
import logging.LogMessage
import logging.LogTags
import logging.Logger
import logging.logTagSource
import logging.withError
import plans.PlanUtils
import subscription.SubscriptionProduct
import resources2.ResourceProvider
import app.signup2.FeatureCheck
import app.config.AdConfig2
import status.PremiumStateSource
import app.time3.CurrentTimeContext
import app.subs.usecase.ClockSource
import app.subs.usecase.ConsentPresenceCheck
import app.subs.usecase.ProductDetailsLoader
import app.subs.usecase.ProductsFlowSource
import app.subs.usecase.PurchaseHistoryLoader

/**
 * Every collaborator is injected. productsSource and trialProductsSource share one type but are
 * separate instances: loadProducts reads only the first, and checkPurchaseState reads only the
 * second.
 */
class SubscriptionViewModel(
    private val analytics: BillingAnalytics,
    private val purchaseHistoryLoader: PurchaseHistoryLoader,
    private val dateFormatter: DisplayNameResolver,
    private val purchasesSource: ClockSource,
    private val productsSource: ProductsFlowSource,
    private val productDetailsLoader: ProductDetailsLoader,
    private val subscriptionLoader: ConsentPresenceCheck,
    private val resources: ResourceProvider,
    private val timeContext: CurrentTimeContext,
    private val mpfStatusSource: StatusSource,
    private val refreshUseCase: RefreshUseCase,
    private val trialProductsSource: ProductsFlowSource,
    private val billingClient: BillingClient2,
    private val countHandler: CountHandler,
    private val countSource: StopCallback,
    private val premiumStateSource: PremiumStateSource,
    private val eventTracker: Invocation,
    private val oneClickSignupCheck: FeatureCheck,
    private val networkState: AdConfig2,
) : ViewModel() {

    /**
     * Starts false and changes only through setTrackingFlag. It is passed unchanged into the
     * success and failure purchase analytics.
     */
    private var trackingFlag: Boolean = false
    /**
     * Stays empty until setEntrySource is called. isFromLaunchOrGuide compares it against two
     * exact event names.
     */
    private var entrySource: String = ""

    private val _signupDialog = MutableLiveData<Boolean>()
    /**
     * Read-only view handed out by showSignupDialog. It is set to true only in the branch of
     * onPurchaseResult where both flags are on.
     */
    private val signupDialog: LiveData<Boolean> = _signupDialog
    /**
     * Each pair holds a product and a reference price from updatePrices. For yearly it is 12 times
     * the monthly recurring price, for monthly 4 times the weekly recurring price, and for weekly
     * the weekly recurring price itself.
     */
    private val _yearlyPlanPrice = MutableLiveData<Pair<ProductDetails2, Double>>()
    private val _monthlyPlanPrice = MutableLiveData<Pair<ProductDetails2, Double>>()
    private val _weeklyPlanPrice = MutableLiveData<Pair<ProductDetails2, Double>>()
    /**
     * Whole-number percentages, rounded in updatePrices.
     */
    private val _yearlyDiscount = MutableLiveData<Int>()
    private val _monthlyDiscount = MutableLiveData<Int>()
    /**
     * All three flags start false. After updatePrices or a successful select call, exactly one of
     * them is true.
     */
    private val _weeklySelected = MutableLiveData(false)
    private val _monthlySelected = MutableLiveData(false)
    private val _yearlySelected = MutableLiveData(false)
    /**
     * Set only when loadProducts finds all three plans. Until then the select methods return
     * early.
     */
    private val _monthlyProduct = MutableLiveData<ProductDetails2>()
    private val _weeklyProduct = MutableLiveData<ProductDetails2>()
    private val _yearlyProduct = MutableLiveData<ProductDetails2>()
    // first = whether the yearly plan is selected
    private val _selectedPlan = MutableLiveData<Pair<Boolean, ProductDetails2>>()
    /**
     * Emitted when any of the three plans is missing from productsSource. _loading starts true and
     * is cleared only on the success path of loadProducts.
     */
    private val _productsUnavailable = MutableLiveData<Unit>()
    private val _loading = MutableLiveData(true)
    private val _billingError = MutableLiveData<Unit>()
    private val _processing = MutableLiveData(false)
    private val _message = MutableLiveData<String>()
    private val _purchaseCompleted = MutableLiveData<Boolean>()
    /**
     * Carries a resource string that subscribe posts when the owned plan matches the selected one.
     */
    private val _alreadySubscribed = MutableLiveData<String>()
    /**
     * Holds the owned purchase's token together with the product the user chose instead.
     */
    private val _upgradeRequest = MutableLiveData<Pair<String, ProductDetails2>>()
    private val _purchaseRequest = MutableLiveData<ProductDetails2>()
    /**
     * Holds whatever refreshUseCase returns, untyped.
     */
    private val _refreshResult = MutableLiveData<Any?>()
    private val _hasPurchases = MutableLiveData<Boolean>()
    private val _trialAvailable = MutableLiveData<Boolean>()

    /**
     * Handler for subscribe's coroutine. It only logs the error at ERROR level, and only when the
     * current Logger has that level enabled; it updates no LiveData.
     */
    private val errorHandler = CoroutineExceptionHandler { _, error ->
        val level = LogLevel2.ERROR
        val tags = LogTags.Default
        val message = withError({ _: LogContext -> null }, error)
        val logger = Logger.current().takeIf { it.isEnabled(level) }
        if (logger != null) {
            logger.log(level, tags(logTagSource(this)), message(logger.context))
        }
    }

    /**
     * Handler for onPurchaseResult's coroutine. Only BillingOperationException produces analytics:
     * the failure code always, and the failed-plan event only when a plan is selected. Other
     * exception types are neither tracked nor logged here.
     */
    private val purchaseErrorHandler = CoroutineExceptionHandler { _, error ->
        val billingException = error as? BillingOperationException
        if (billingException != null) {
            analytics.trackPurchaseUpdateNotOk(billingException.code)
            val product = _selectedPlan.value?.second
            if (product != null) {
                analytics.trackSubsFailed(PlanUtils.isMonthly(product), PlanUtils.isYearly(product), trackingFlag())
            }
        }
    }

    /**
     * The outcome is passed in as a Result. getOrThrow rethrows a failure inside the coroutine, so
     * purchaseErrorHandler sees it and none of the success steps run.
     */
    fun onPurchaseResult(result: Result<Any?>) {
        viewModelScope.launch(purchaseErrorHandler) {
            result.getOrThrow()
            analytics.trackPurchaseUpdateOk()
            // Launched as a separate coroutine and never awaited, so the history load runs
            // alongside the steps below.
            viewModelScope.launch {
                purchaseHistoryLoader()
            }
            val purchases = loadPurchases()
            showPurchaseInfo(purchases)
            // Only the first purchase decides the success event. If loadPurchases returns an empty
            // list, first() throws, and purchaseErrorHandler ignores that because it is not a
            // billing exception.
            val purchase = purchases.first()
            analytics.trackSubsSuccess(
                PlanUtils.isMonthlyPurchase(purchase),
                PlanUtils.isYearlyPurchase(purchase),
                trackingFlag(),
            )
            // firstOrNull gives null when the flow ends without emitting, and the comparison
            // counts null as disabled.
            val isMpfEnabled = mpfStatusSource.isMpfEnabled().firstOrNull() == true
            val isOneClickSignupEnabled: Boolean = oneClickSignupCheck()
            val level = LogLevel2.DEBUG
            val tags = LogTags.Default
            val resultMessage = { _: LogContext ->
                LogMessage.Text(
                    "[ONECLICKSIGNUP] SubscriptionViewModel.onPurchaseResult isMpfEnabled=" + isMpfEnabled +
                        " isOneClickSignupEnabled=" + isOneClickSignupEnabled
                )
            }
            Logger.current().takeIf { it.isEnabled(level) }?.let { logger ->
                logger.log(level, tags(logTagSource(this)), resultMessage(logger.context))
            }
            // Picks one of three outcomes. Both flags on sets the signup dialog; mpf alone sets
            // purchaseCompleted to true; otherwise purchaseCompleted is false, so observers tell
            // the last two cases apart by the boolean.
            if (isMpfEnabled && isOneClickSignupEnabled) {
                val branchMessage = { _: LogContext ->
                    LogMessage.Text("[ONECLICKSIGNUP] SubscriptionViewModel \u2192 feature ON \u2192 dialog")
                }
                Logger.current().takeIf { it.isEnabled(level) }?.let { logger ->
                    logger.log(level, tags(logTagSource(this)), branchMessage(logger.context))
                }
                _signupDialog.value = true
            } else if (isMpfEnabled) {
                val branchMessage = { _: LogContext ->
                    LogMessage.Text("[ONECLICKSIGNUP] SubscriptionViewModel \u2192 feature OFF \u2192 congrats")
                }
                Logger.current().takeIf { it.isEnabled(level) }?.let { logger ->
                    logger.log(level, tags(logTagSource(this)), branchMessage(logger.context))
                }
                _purchaseCompleted.value = true
            } else {
                val branchMessage = { _: LogContext ->
                    LogMessage.Text("[ONECLICKSIGNUP] SubscriptionViewModel \u2192 else \u2192 showSubSuccessDialog")
                }
                Logger.current().takeIf { it.isEnabled(level) }?.let { logger ->
                    logger.log(level, tags(logTagSource(this)), branchMessage(logger.context))
                }
                _purchaseCompleted.value = false
            }
        }
    }

    fun upgradeRequest(): LiveData<Pair<String, ProductDetails2>> = _upgradeRequest

    /**
     * Every call builds a new LiveData from a fresh flow. distinctUntilChanged drops a repeated
     * premium value, so false then false reaches observers once.
     */
    fun premiumState(): LiveData<Boolean> {
        val states = premiumStateSource()
        return states.map { it.isPremium }.distinctUntilChanged().asLiveData()
    }

    fun purchaseRequest(): LiveData<ProductDetails2> = _purchaseRequest
    fun monthlyDiscount(): LiveData<Int> = _monthlyDiscount
    fun monthlyPlanPrice(): LiveData<Pair<ProductDetails2, Double>> = _monthlyPlanPrice
    fun monthlySelected(): LiveData<Boolean> = _monthlySelected
    fun monthlyProduct(): LiveData<ProductDetails2> = _monthlyProduct
    fun billingError(): LiveData<Unit> = _billingError
    fun showSignupDialog(): LiveData<Boolean> = signupDialog
    fun message(): LiveData<String> = _message
    fun purchaseCompleted(): LiveData<Boolean> = _purchaseCompleted
    fun alreadySubscribed(): LiveData<String> = _alreadySubscribed
    fun weeklyPlanPrice(): LiveData<Pair<ProductDetails2, Double>> = _weeklyPlanPrice
    fun weeklySelected(): LiveData<Boolean> = _weeklySelected
    fun weeklyProduct(): LiveData<ProductDetails2> = _weeklyProduct
    fun yearlyDiscount(): LiveData<Int> = _yearlyDiscount
    fun yearlyPlanPrice(): LiveData<Pair<ProductDetails2, Double>> = _yearlyPlanPrice
    fun yearlySelected(): LiveData<Boolean> = _yearlySelected
    fun yearlyProduct(): LiveData<ProductDetails2> = _yearlyProduct
    fun refreshResult(): LiveData<Any?> = _refreshResult
    fun trialAvailable(): LiveData<Boolean> = _trialAvailable
    fun hasPurchases(): LiveData<Boolean> = _hasPurchases

    /**
     * Read both by the screen and by the analytics calls inside this class.
     */
    fun trackingFlag() = trackingFlag
    fun setTrackingFlag(value: Boolean) { trackingFlag = value }

    /**
     * True only for these two exact strings; an empty or any other source gives false.
     */
    fun isFromLaunchOrGuide(): Boolean =
        entrySource == "billing_iap_page_enter_from_launch" || entrySource == "billing_iap_page_enter_from_guide"

    /**
     * Stores the source and logs a page-enter event on every call, so calling it twice logs twice.
     */
    fun setEntrySource(source: String) {
        entrySource = source
        logPageEnter(source)
    }

    /**
     * A non-empty source is itself used as the event name. An empty string falls back to the fixed
     * default page-enter event.
     */
    private fun logPageEnter(source: String) {
        if (source.isNotEmpty()) {
            analytics.trackCustomEvent(source)
            return
        }
        analytics.trackCustomEvent("v2_billing_iap_page_enter")
    }

    /**
     * subscriptionLoader returns a Result. On success, map replaces its value with the first
     * emission of purchasesSource. getOrThrow rethrows a failure to the caller's coroutine, and an
     * exception thrown inside map also propagates, because map does not catch.
     */
    private suspend fun loadPurchases(): List<Purchase2> =
        subscriptionLoader().map { purchasesSource().first() }.getOrThrow()

    /**
     * Uses postValue for messages, so delivery to observers happens later on the main thread.
     */
    private suspend fun showPurchaseInfo(purchases: Collection<Purchase2>) {
        // With no purchases the user gets one fixed string, and the count step below is skipped.
        if (purchases.isEmpty()) {
            _message.postValue(resources.getString(2132017946))
            return
        }
        // For example, a first purchase expiring late in the day UTC can fall on the next calendar
        // date when converted with timeContext's time zone. The local date is formatted SHORT and
        // appended after a space.
        val purchase = purchases.first()
        val expirationDate = timeContext.expiryInstant(purchase)
            .toLocalDateTime(timeContext.timeZone())
            .date
        val formattedDate = dateFormatter.resolve(expirationDate, DateStyle.SHORT)
        _message.postValue(resources.getString(2132019131) + " " + formattedDate)
        // A count flow that ends without emitting is treated as 0 before being handed to
        // countHandler.
        val count = countSource().firstOrNull() ?: 0
        countHandler.onCount(count)
    }

    /**
     * Tracks service-available and SKU-success before the load result is known.
     */
    fun loadProducts() {
        viewModelScope.launch {
            analytics.trackServiceAvailable()
            analytics.trackSkuSuccess()
            val result = productDetailsLoader.loadDetails(
                arrayOf(
                    SubscriptionProduct.SUBS_WEEKLY_PREMIUM.getProductId(),
                    SubscriptionProduct.SUBS_MONTH01_PREMIUM.getProductId(),
                    SubscriptionProduct.SUBS_MONTH12_PREMIUM.getProductId(),
                    SubscriptionProduct.SUBS_WEEKLY_PREMIUM2.getProductId(),
                    SubscriptionProduct.SUBS_MONTH01_PREMIUM2.getProductId(),
                    SubscriptionProduct.SUBS_MONTH12_PREMIUM2.getProductId(),
                )
            )
            // On a failed load the error is always logged, but only a BillingOperationException
            // also tracks its code and emits _billingError. In every case execution continues to
            // read productsSource.
            result.exceptionOrNull()?.let { err ->
                val level = LogLevel2.ERROR
                val tags = LogTags.Default
                val message = withError({ _: LogContext -> null }, err)
                val logger = Logger.current().takeIf { it.isEnabled(level) }
                if (logger != null) {
                    logger.log(level, tags(logTagSource(this)), message(logger.context))
                }
                if (err is BillingOperationException) {
                    analytics.trackPurchaseUpdateNotOk(err.code)
                    _billingError.value = Unit
                }
            }
            val list = productsSource().first()
            // Each plan matches either of its two product ids. If both are present, the one that
            // comes first in the list wins.
            val monthly = list.firstOrNull { it.productId == SubscriptionProduct.SUBS_MONTH01_PREMIUM.getProductId() || it.productId == SubscriptionProduct.SUBS_MONTH01_PREMIUM2.getProductId() }
            val yearly = list.firstOrNull { it.productId == SubscriptionProduct.SUBS_MONTH12_PREMIUM.getProductId() || it.productId == SubscriptionProduct.SUBS_MONTH12_PREMIUM2.getProductId() }
            val weekly = list.firstOrNull { it.productId == SubscriptionProduct.SUBS_WEEKLY_PREMIUM.getProductId() || it.productId == SubscriptionProduct.SUBS_WEEKLY_PREMIUM2.getProductId() }
            // All three plans are required. If any is missing, a SKU-empty event and
            // _productsUnavailable are emitted instead, and no plan is selected.
            if (monthly != null && yearly != null && weekly != null) {
                _monthlyProduct.value = monthly
                _yearlyProduct.value = yearly
                _weeklyProduct.value = weekly
                // The default selection is monthly, with false because it is not yearly. This
                // matches the flags that updatePrices sets.
                _selectedPlan.value = Pair(false, monthly)
                _loading.value = false
                updatePrices(yearly, monthly, weekly)
                analytics.trackSkuResultOk()
                return@launch
            }
            analytics.trackSkuEmpty()
            _productsUnavailable.value = Unit
        }
    }

    /**
     * markRestored is called only when at least one purchase was loaded. A
     * BillingOperationException is only logged; no other exception type is caught here.
     */
    fun restorePurchases() {
        _processing.value = true
        viewModelScope.launch {
            try {
                val purchases = loadPurchases()
                if (purchases.isNotEmpty()) {
                    billingClient.markRestored()
                }
                showPurchaseInfo(purchases)
                _processing.value = false
            } catch (e: BillingOperationException) {
                val level = LogLevel2.ERROR
                val tags = LogTags.Default
                val message = withError({ _: LogContext -> null }, e)
                val logger = Logger.current().takeIf { it.isEnabled(level) }
                if (logger != null) {
                    logger.log(level, tags(logTagSource(this)), message(logger.context))
                }
            }
        }
    }

    /**
     * If no plan is selected yet, the coroutine skips straight to clearing _processing.
     */
    fun subscribe() {
        _processing.value = true
        viewModelScope.launch(errorHandler) {
            val purchases = loadPurchases()
            _selectedPlan.value?.let { plan ->
                val product = plan.second
                // With no owned purchase, the selected product goes straight out as a purchase
                // request.
                if (purchases.isEmpty()) {
                    _purchaseRequest.value = product
                } else {
                    // Only the first owned purchase is compared. A selected product that is
                    // neither monthly nor yearly is treated as weekly.
                    val purchase = purchases.first()
                    // the owned subscription already has the selected period
                    val samePlan = if (PlanUtils.isMonthly(product)) {
                        PlanUtils.isMonthlyPurchase(purchase)
                    } else if (PlanUtils.isYearly(product)) {
                        PlanUtils.isYearlyPurchase(purchase)
                    } else {
                        PlanUtils.isWeeklyPurchase(purchase)
                    }
                    if (samePlan) {
                        analytics.trackSubsAlreadyOwned()
                        _alreadySubscribed.value = resources.getString(2132017976)
                    } else {
                        analytics.trackUpgradeOrDowngrade(PlanUtils.isMonthly(product), PlanUtils.isYearly(product))
                        // Example: owning a monthly plan while yearly is selected emits the
                        // monthly purchase's token paired with the yearly product.
                        _upgradeRequest.value = Pair(purchase.purchaseToken, product)
                    }
                }
            }
            _processing.value = false
        }
    }

    fun refresh() {
        viewModelScope.launch {
            // Assigned from the coroutine, so the result reaches observers after refreshUseCase
            // finishes.
            _refreshResult.value = refreshUseCase()
        }
    }

    /**
     * hasPurchases is true when any purchase loads or the account reports a subscription. Product
     * details are then reloaded. On failure _trialAvailable keeps its previous value; on success
     * it reflects whether the cheapest offer of trialProductsSource's first product has a free
     * phase, and false when there is no product.
     */
    fun checkPurchaseState() {
        viewModelScope.launch {
            val purchases = loadPurchases()
            val accountState: AccountState = billingClient.accountState().first()
            _hasPurchases.value = purchases.isNotEmpty() || accountState.hasSubscription
            val result = productDetailsLoader.loadDetails(
                arrayOf(
                    SubscriptionProduct.SUBS_WEEKLY_PREMIUM.getProductId(),
                    SubscriptionProduct.SUBS_MONTH01_PREMIUM.getProductId(),
                    SubscriptionProduct.SUBS_MONTH12_PREMIUM.getProductId(),
                    SubscriptionProduct.SUBS_WEEKLY_PREMIUM2.getProductId(),
                    SubscriptionProduct.SUBS_MONTH01_PREMIUM2.getProductId(),
                    SubscriptionProduct.SUBS_MONTH12_PREMIUM2.getProductId(),
                )
            )
            if (result.isSuccess) {
                val product = trialProductsSource().first().firstOrNull()
                _trialAvailable.value =
                    product != null && PricingPhasesUtils.hasFreePhase(SubscriptionUtils.getCheapestOffer(product))
            }
        }
    }

    /**
     * Worked example. A monthly recurring price of 9.99 gives 119.88 per year; against a yearly
     * introductory price of 59.99 that yields 59.89 / 119.88 * 100 ≈ 49.96, rounded to 50. A
     * weekly price of 2.99 gives 11.96; against a monthly introductory price of 9.99 that is 1.97
     * / 11.96 * 100 ≈ 16.47, rounded to 16.
     */
    private fun updatePrices(year: ProductDetails2, month: ProductDetails2, week: ProductDetails2) {
        // yearly saving compared with paying monthly for twelve months
        val monthlyForYear = (PricingPhaseUtils.priceAmount(PricingPhasesUtils.getRecurringPhase(SubscriptionUtils.getCheapestOffer(month))) * 12).toFloat()
        val monthlyForYearValue = monthlyForYear.toDouble()
        val yearPrice = PricingPhaseUtils.priceAmount(PricingPhasesUtils.getIntroductoryPhase(SubscriptionUtils.getCheapestOffer(year)))
        // The division is done in Float and Math.round(Float) returns an Int. With a zero
        // reference price, NaN rounds to 0, and an infinite result rounds to Int.MAX_VALUE or
        // Int.MIN_VALUE.
        val yearlySaving = Math.round((monthlyForYearValue - yearPrice * 1.0).toFloat() / monthlyForYear * 100)
        _yearlyDiscount.value = yearlySaving
        // Pairs the yearly product with the twelve-month monthly cost rather than with its own
        // price.
        _yearlyPlanPrice.value = Pair(year, monthlyForYearValue)
        // monthly saving compared with paying weekly for four weeks
        val weeklyForMonth = (PricingPhaseUtils.priceAmount(PricingPhasesUtils.getRecurringPhase(SubscriptionUtils.getCheapestOffer(week))) * 4).toFloat()
        val weeklyForMonthValue = weeklyForMonth.toDouble()
        val monthPrice = PricingPhaseUtils.priceAmount(PricingPhasesUtils.getIntroductoryPhase(SubscriptionUtils.getCheapestOffer(month)))
        val monthlySaving = Math.round((weeklyForMonthValue - monthPrice * 1.0).toFloat() / weeklyForMonth * 100)
        _monthlyDiscount.value = monthlySaving
        _monthlyPlanPrice.value = Pair(month, weeklyForMonthValue)
        // The weekly pair uses the same recurring weekly price that the monthly reference was
        // built from.
        _weeklyPlanPrice.value = Pair(week, PricingPhaseUtils.priceAmount(PricingPhasesUtils.getRecurringPhase(SubscriptionUtils.getCheapestOffer(week))))
        // Marks monthly as selected, matching the default _selectedPlan set just before this call.
        _weeklySelected.value = false
        _monthlySelected.value = true
        _yearlySelected.value = false
    }

    /**
     * The analytics click and the event are sent before the product check, so a tap before
     * products load is tracked but changes nothing.
     */
    fun selectMonthly() {
        analytics.trackClickMonthSubs()
        viewModelScope.launch {
            eventTracker("v2_billing_click_month_subs")
        }
        val planMonthly = _monthlyProduct.value ?: return
        _selectedPlan.value = Pair(false, planMonthly)
        _monthlySelected.value = true
        _yearlySelected.value = false
        _weeklySelected.value = false
    }

    /**
     * Unlike the other two select methods, it sends only the analytics click and no eventTracker
     * event.
     */
    fun selectWeekly() {
        analytics.trackClickWeekSubs()
        val planWeekly = _weeklyProduct.value ?: return
        _selectedPlan.value = Pair(false, planWeekly)
        _monthlySelected.value = false
        _yearlySelected.value = false
        _weeklySelected.value = true
    }

    fun selectYearly() {
        analytics.trackClickYearSubs()
        viewModelScope.launch {
            eventTracker("v2_billing_click_year_subs")
        }
        val planYearly = _yearlyProduct.value ?: return
        // The first element is true only for the yearly plan; subscribe reads only the product.
        _selectedPlan.value = Pair(true, planYearly)
        _yearlySelected.value = true
        _monthlySelected.value = false
        _weeklySelected.value = false
    }

    fun onBackClicked() { analytics.trackClickBack() }
    fun onNoThanksClicked() { analytics.trackClickNoThanks() }
    fun onGetPremiumClicked() { analytics.trackClickGetPremium() }
    fun onPageFinished() { analytics.trackIapPageFinish() }
    fun onRestoreClicked() { analytics.trackClickRestore() }
    fun onTermsClicked() { analytics.trackClickTerms() }
    fun onPrivacyClicked() { analytics.trackClickPrivacy() }
    fun onManageClicked() { analytics.trackClickManage() }

    // What the subscription screen (SubscriptionActivity) reads besides the above.

    /** A purchase needs the store, so it is allowed while the device is online. */
    fun purchaseAllowed(): LiveData<Boolean> = networkState().map { it == true }.asLiveData()

    /** Where managing the subscription leads: the store's subscription page ([isInternal] false). */
    class ManageSubscriptionEvent(val isInternal: Boolean, val url: String)

    /**
     * Read by the screen through manageSubscriptionEvent and set only by openManageSubscription.
     */
    private val _manageSubscription = MutableLiveData<ManageSubscriptionEvent>()
    val manageSubscriptionEvent: LiveData<ManageSubscriptionEvent> = _manageSubscription

    /**
     * Tracks the manage click first, then emits an event with isInternal set to false that points
     * at the store's subscription page.
     */
    fun openManageSubscription() {
        onManageClicked()
        _manageSubscription.value = ManageSubscriptionEvent(false, "https://play.google.com/store/account/subscriptions")
    }

    /**
     * These three only forward to analytics and change no LiveData.
     */
    fun onChangePlanConfirmed() { analytics.trackUpgradeConfirm() }
    fun trackCloseSubscribed() { analytics.trackVipExist() }
    fun onDestroyed() { analytics.trackIapPageDestroy() }
}
