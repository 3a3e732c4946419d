/*
 * Loads the user's current purchases and turns them into VIP state, a user attribute, display
 * messages and screen flags, all exposed as LiveData. refreshPlans, refreshSubscription and
 * onPlanLoaded each read purchases through loadPlans, which runs the product check and, only if it
 * succeeds, waits for the first emission of the purchases flow. Both refresh methods run the
 * history loader first and then hand the purchases to updateVipStatus, the shared step for the VIP
 * flag, attribute and message. Work runs in viewModelScope, so values set with .value are written
 * on its main dispatcher, while updateVipStatus uses postValue.
 */
package app.purchase.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import analytics3.Event
import analytics3.NameValidator
import app.billing.isMonth01
import app.billing.isWeekly
import app.billing.isYearly
import app.billing4.Purchase as Purchase2
import app.billing4.expiryInstant
import app.callbacks.CountHandler
import app.callbacks.StopCallback
import app.config.AdConfig2
import updates.VipStatusChanged as VipFlag
import app.time6.TimeFormat as DateFormatStyle
import app.flow4.Step
import pricing2.DisplayNameResolver
import app.handler3.StringConsumer as HomeNavigator
import app.handler3.TitleFormatter
import app.language.SubscriptionFlowFactory
import app.fenteno.entities.StartScreen.HOME_SCREEN
import app.resources.StringIds
import state.PrivacyPolicyMessages
import app.signup2.FeatureCheck
import resources2.ResourceProvider
import app.subs.usecase.ClockSource
import app.subs.usecase.ConsentPresenceCheck
import app.subs.usecase.PurchaseHistoryLoader
import app.subs.usecase.RefreshUseCase
import app.subs.usecase.StatusSource
import app.time3.CurrentTimeContext
import logging.ConnectionSource
import com.quarato.base.purchase.domain.entities.BillingOperationException
import invocation.Invocation
import io.fenteno.ext.Fenteno
import io.fenteno.models.PLYPlan
import kotlinx.coroutines.flow.Flow
import paywall.PaywallUiState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.datetime.toLocalDateTime
import logging.LogLevel2
import logging.LogMessage
import logging.LogTags
import logging.Logger
import logging.logSource

class PurchaseViewModel(
    private val stringFetcher: SubscriptionFlowFactory,
    private val updater: Step,
    private val dispatcherProvider: ClockSource,
    private val navigator: TitleFormatter,
    private val productSource: ConsentPresenceCheck,
    private val config: CurrentTimeContext,
    private val textRepository: DisplayNameResolver,
    private val stringResolver: ResourceProvider,
    private val homeNavigator: HomeNavigator,
    private val mainDispatcher: AdConfig2,
    private val refresher: PurchaseHistoryLoader,
    private val flowSource: StatusSource,
    private val sourceLoader: RefreshUseCase,
    private val ioDispatcher: StopCallback,
    private val pageNavigator: CountHandler,
    private val ratingStore: ConnectionSource,
    private val purchaseManager   : Invocation,
    private val vipChecker: FeatureCheck
) : ViewModel() {

    /**
     * Used only by onPlanLoaded's coroutine, so any exception escaping that coroutine ends here;
     * it is logged with the "Su_Fenteno" prefix only when the logger has DEBUG enabled, and
     * nothing else is done with it.
     */
    private class PurchaseExceptionHandler(
            private val viewModel: PurchaseViewModel
        ) : kotlinx.coroutines.CoroutineExceptionHandler,
        kotlin.coroutines.AbstractCoroutineContextElement(kotlinx.coroutines.CoroutineExceptionHandler) {

        override fun handleException(context: kotlin.coroutines.CoroutineContext, exception: kotlin.Throwable) {
            val level = LogLevel2.DEBUG
            val logger = Logger.get().takeIf { it.isEnabled(level) }
            logger?.log(level, LogTags.Default(logSource(viewModel)), LogMessage.Text("Su_Fenteno " + exception.toString()))
        }
    }

    /**
     * One handler per view model; it holds this view model only to name the log source.
     */
    private val exceptionHandler = PurchaseExceptionHandler(this)

    private val messageLiveData = MutableLiveData<String>()
    private val refreshTrigger = MutableLiveData<Unit>()
    private val infoMessage = MutableLiveData<String>()
    private val emptyStateData = MutableLiveData<Boolean>()
    /**
     * Holds a Pair of the purchased product's name and the loaded plan when the purchase's period
     * does not match the plan's.
     */
    private val selectedPlan = MutableLiveData<Any>()
    private val contentStateData = MutableLiveData<Boolean>()
    private val featureList = MutableLiveData<List<String>>()
    private val subscribedFlag = MutableLiveData<Boolean>()

    val selectedPlanData: LiveData<Any> = selectedPlan

    fun getContentData(): LiveData<Boolean> = contentStateData

    /** A new LiveData over the status source's flow on every access. */
    val plansLiveData get() = flowSource.observe().asLiveData()

    /**
     * Calls mainDispatcher on every read, so two reads may return two distinct flows.
     */
    val dispatcher: Flow<*> get() = mainDispatcher()

    fun getSubscribedData(): LiveData<Boolean> = subscribedFlag
    suspend fun getPresentation(key: String): PaywallUiState? {
         return stringFetcher.invoke(key)
    }

    fun getFeatureData(): LiveData<List<String>> = featureList

    @JvmName("getMessageData")
    fun getMessageData(): LiveData<String> = messageLiveData

    fun getRefreshData(): LiveData<Unit> = refreshTrigger

    fun getInfoData(): LiveData<String> = infoMessage

    /**
     * Emits the result of the VIP check, or false if the check fails.
     */
    val combinedState: LiveData<Boolean> = liveData {
        // Any exception thrown by the check is turned into false instead of reaching the
        // LiveData's coroutine.
        val vip = runCatching { vipChecker() }.getOrDefault(false)
        emit(vip)
    }

    fun getEmptyData(): LiveData<Boolean> = emptyStateData

    fun loadFeatures() {
        viewModelScope.launch {
            // The loader's result replaces the whole list; the assignment runs on the main
            // dispatcher of viewModelScope.
            featureList.value = sourceLoader()
        }
    }

    private fun navigateHome() {
        homeNavigator(
            navigator.describe(HOME_SCREEN)
        )
    }

    private fun updateVipFlag(enabled: Boolean) {
        // Runs as its own coroutine, so callers are not suspended while the flag is written and
        // continue before it completes.
        viewModelScope.launch {
            updater.execute(
                PrivacyPolicyMessages,
                VipFlag(enabled)
            )
        }
    }

    /**
     * With no purchases the flag and attribute become false and the no-purchase text is posted.
     * Otherwise only the first purchase is used: its expiry instant is converted to a local date
     * in the config's time zone, formatted in SHORT style and appended after the date prefix and a
     * space.
     */
    private suspend fun updateVipStatus(products: Collection<Purchase2>) {
        if (products.isEmpty()) {
            updateVipFlag(false)
            Fenteno.setUserAttribute("is_vip_user", false)
            messageLiveData.postValue(
                stringResolver.getString(StringIds.noPurchases))
        } else {
            val product = products.first()
            Fenteno.setUserAttribute("is_vip_user", true)
            updateVipFlag(true)
            val date = config.expiryInstant(product)
                .toLocalDateTime(config.timeZone())
                .date
            val name = textRepository.resolve(
                date,
                DateFormatStyle.SHORT
            )
            messageLiveData.postValue(
                stringResolver.getString(StringIds.purchaseDatePrefix) + " " + name)

            // Suspends until the flow emits once; a flow that completes without a value gives 0.
            val count = ioDispatcher()
                .firstOrNull() ?: 0
            pageNavigator.onCount(count)
        }
    }

    fun processProductPurchase(productId: String, refresh: Boolean = false) {
        viewModelScope.launch {
            // The event is tracked on every call, while purchaseManager runs only when refresh is
            // true.
            ratingStore.track(productId.toProductKey())
            if (refresh) purchaseManager(productId)
        }
    }

    /** Maps a raw productId to an analytics Event */
    private fun String.toProductKey(): Event {
        // The product id is passed through NameValidator before it becomes the event name.
        return Event.create(NameValidator.validateName(this))
    }

    /**
     * Refreshes the purchase history, reloads the purchases and updates LiveData.
     */
    fun refreshPlans() {
        viewModelScope.launch {
            // The history refresh runs before the try, so only failures from loading and the
            // status update meet the catch below.
            refresher()
            try {
                val plans = loadPlans()
                updateVipStatus(plans)
                val product = plans.firstOrNull()
                navigateHome()
                // Emits Unit as a signal that the refresh finished, after navigation has been
                // requested.
                refreshTrigger.value=Unit
            } catch (ex: BillingOperationException) {
                // Only BillingOperationException is caught; it is logged at DEBUG and no LiveData
                // is changed.
                val level = LogLevel2.DEBUG
                val logger = Logger.get().takeIf { it.isEnabled(level) }
                logger?.log(level, LogTags.Default(logSource(this)), LogMessage.Text("Su_Fenteno " + ex.message))
            }


        }
    }

    fun refreshSubscription() {
        viewModelScope.launch {
            refresher()
            try {
                val plans = loadPlans()
                navigateHome()
                // Set before updateVipStatus runs, so observers see the subscribed flag before the
                // message is posted.
                subscribedFlag.value = plans.isNotEmpty()
                updateVipStatus(plans)
            } catch (ex: BillingOperationException) {
                val level = LogLevel2.DEBUG
                val logger = Logger.get().takeIf { it.isEnabled(level) }
                logger?.log(level, LogTags.Default(logSource(this)), LogMessage.Text("Su_Fenteno " + ex.message))
            }


        }
    }

    /**
     * Runs the product check, then reads the current purchases; rethrows on failure.
     */
    private suspend fun loadPlans(): List<Purchase2> {
        // 1) run the product check
        val result = productSource()

        // 2) if it succeeded, take the current purchases
        val list = result.map {
            // first() suspends until the purchases flow emits; because Result.map does not catch
            // exceptions, one thrown here propagates directly instead of becoming a failed Result.
            dispatcherProvider()
                .first()
        }

        // 3) unwrap or rethrow
        return list.getOrThrow()
    }

    /**
     * With no purchases, emptyStateData becomes false and contentStateData true; with purchases
     * the values are reversed. The first purchase's period is then compared with the plan's store
     * product id: for example, a weekly plan with a yearly purchase yields false, so selectedPlan
     * is set instead of the current-plan message.
     */
    fun onPlanLoaded(plan: PLYPlan) {
        (viewModelScope + exceptionHandler).launch {
            val plans = loadPlans()
            if  (plans.isEmpty()) {
                emptyStateData.value=false
                contentStateData.value=true
            }else{
                emptyStateData.value=true
                contentStateData.value=false
                val product = plans.first()
                // A null store product id is treated as an empty string before the period checks.
                val storedSku = plan.store_product_id ?: ""
                val canProcess = if (storedSku.isWeekly()) {
                    product.productId.isWeekly()
                } else if ((plan.store_product_id ?: "").isMonth01()) {
                    product.productId.isMonth01()
                } else {
                    product.productId.isYearly()
                }

                if (canProcess) {
                    infoMessage.value= stringResolver.getString(StringIds.currentPlanMessage)
                } else {
                    selectedPlan.value = Pair(product.product.name, plan)
                }
            }


        }
    }
}
