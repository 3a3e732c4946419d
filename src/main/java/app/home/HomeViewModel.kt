/*
 * Home screen ViewModel that turns repository flows and purchase handling into LiveData for the
 * UI, with each public method launching its work in viewModelScope. startPurchase runs the loader,
 * fetches purchases, and submitItems registers the first purchase remotely after authentication.
 * It then fills progress either from repository results or by re-reading user info on every clock
 * event, depending on the first value of billing(). The observe and collect methods each start a
 * long-running collector that writes into a private MutableLiveData. Several of these methods
 * write the shared progress field, so the last emission from any of them wins.
 */
package app.home

import analytics3.Event
import analytics3.NameValidator
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billing4.Purchase as Purchase2
import logging.ConnectionSource
import app.fenteno.entities.StartScreen
import app.handler3.TitleFormatter
import billing.BillingClient2
import app.subscription3.DeeplinkSource
import resources2.ResourceProvider
import app.subs.usecase.ClockSource
import app.subs.usecase.Fetcher
import app.subs.usecase.PurchaseHistoryLoader
import app.subscription4.AuthGate
import app.subscription4.Counter
import app.subscription4.PlatformResolver
import app.subscription4.periodForSku
import app.user.UserInfoUIState as UserInfoUiState
import com.free.vpn.R
import com.quarato.base.purchase.domain.entities.BillingOperationException
import invocation.Invocation
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import logging.LogLevel2
import logging.LogMessage
import logging.log

class HomeViewModel(
    private val resources: ResourceProvider,
    private val repository: BillingClient2,
    private val remoteSource: AuthGate,
    private val store: ConnectionSource,
    private val preferences: Invocation,
    private val billing: DeeplinkSource,
    private val flowFactory: ClockSource,
    private val navigator: TitleFormatter,
    private val fetcher: Fetcher,
    private val sourceFactory: ClockSource,
    private val loader: PurchaseHistoryLoader,
    private val counter: Counter,
) : ViewModel() {
    /**
     * If fetch() fails, getOrThrow rethrows the stored exception to startPurchase, which handles
     * only BillingOperationException.
     */
    private suspend fun fetchItems(): List<Purchase2> {
        // A successful fetch is followed by reading the purchases from the source flow
        return fetcher.fetch().map { sourceFactory().first() }.getOrThrow()
    }

    private suspend fun submitItems(items: List<Purchase2>) {
        // An empty list only sets the user message and returns before any registration, so
        // progress is left unchanged.
        if (items.isEmpty()) {
            message.value = resources.getString(R.string.no_available_subscriptions_msg)
            return
        }
        // When authentication fails the method returns quietly, before the loading state is shown.
        if (!remoteSource.authenticate()) {
            return
        }

        progress.value = UserInfoUiState(true)
        // Only the first purchase is registered; any further purchases in the list are ignored.
        val firstItem = items.first()
        val platform = PlatformResolver.resolve(firstItem.transactionId)
        val remotePeriod = periodForSku(firstItem.productId)

        remoteSource.register(
            token = firstItem.purchaseToken,
            productId = firstItem.productId,
            platform = platform,
            periodFromSku = remotePeriod,
            transactionId = firstItem.transactionId,
        )
        // Both branches collect flows, so this call suspends until the chosen flow completes, and
        // startPurchase reaches its loading reset only after that.
        if (billing().first()) {
            repository.results().collect { result ->
                progress.value = UserInfoUiState(false, result)
            }
        } else {
            // Each clock event triggers a fresh single read of userInfo, and the event value
            // itself is not used.
            val events = flowFactory.invoke()
            events.collect { event ->
                val userInfo = repository.userInfo().first()
                progress.value = UserInfoUiState(false, userInfo)
            }
        }
    }

    /**
     * The name is passed through NameValidator before the Event is created, so store.send receives
     * the validated name.
     */
    private fun toFile(string: String): Event {
        return Event.create(NameValidator.validateName(string))
    }

    private val title = MutableLiveData<String>()
    private val loading = MutableLiveData<Boolean>(false)
    private val message = MutableLiveData<String>()
    private val error = MutableLiveData<String>()
    /**
     * progress is written by submitItems, refreshData, collectProgress and observeMessages, and
     * true marks the loading state.
     */
    private val progress = MutableLiveData<UserInfoUiState?>()
    private val subtitle = MutableLiveData<String>()
    private val label = MutableLiveData<String>()
    private val items = MutableLiveData<UserInfoUiState?>()
    private val screen = MutableLiveData<String>()

    fun loadHome() {
        viewModelScope.launch {
            screen.value = navigator.describe(StartScreen.HOME_SCREEN)
        }
    }

    fun startPurchase() {
        loading.value = true
        viewModelScope.launch {
            // The loader runs to completion before the fetch starts.
            loader()
            try {
                val items = fetchItems()
                submitItems(items)
                loading.value = false
            } catch (e: BillingOperationException) {
                // A BillingOperationException is only logged at debug level, and the loading reset
                // above is skipped.
                log(LogLevel2.DEBUG) { LogMessage.Text("multiplatform ${e.message}") }
            }
        }
    }

    fun importFile(
        fileName: String,
        flag: Boolean = false,
    ) {
        viewModelScope.launch {
            store.send(toFile(fileName))
            // preferences is called with the same file name only when flag is true, and only after
            // the event has been sent.
            if (flag) {
                preferences.invoke(fileName)
            }
        }
    }

    fun getCounter(): Int {
        return counter.current()
    }

    fun refreshData() {
        progress.value = UserInfoUiState(true)
        viewModelScope.launch {
            val subscribed = billing().first()

            // When the first billing() value is false, this coroutine stays on the clock flow and
            // re-reads user info on each tick; return@launch then skips the single read below.
            if (!subscribed) {
                flowFactory.invoke().collect { userInfo ->
                    val userInfoResult = repository.userInfo().first()
                    progress.value = UserInfoUiState(false, userInfoResult)
                }
                return@launch
            }
            progress.value = UserInfoUiState(false, repository.userInfo().first())
        }
    }

    fun collectProgress() {
        viewModelScope.launch {
            progress.value = UserInfoUiState(true)
            repository.userInfo().collect { note ->
                progress.value = UserInfoUiState(false, note)
            }
        }
    }

    fun observeMessages() {
        viewModelScope.launch {
            progress.value = UserInfoUiState(true)
            repository.messages().collect {
                // Empty messages leave the previous title in place but still update progress.
                if (it.message.isNotEmpty()) {
                    title.value = it.message
                }
                progress.value = UserInfoUiState(false, it)
            }
        }
    }

    fun observeStates() {
        viewModelScope.launch {
            // Values from subtitles() go into label, which the UI reads through getLabel.
            repository.subtitles().collect {
                label.value = it
            }
        }
    }

    fun observeErrors() {
        viewModelScope.launch {
            // Values from labels() go into subtitle, which the UI reads through getSubtitle.
            repository.labels().collect {
                subtitle.value = it
            }
        }
    }

    /**
     * Each getter returns its MutableLiveData typed as LiveData, so observers cannot post values
     * themselves.
     */
    fun getScreen(): LiveData<String> {
        return screen
    }

    fun getTitle(): LiveData<String> {
        return title
    }

    fun getProgress(): LiveData<UserInfoUiState?> {
        return progress
    }

    fun getSubtitle(): LiveData<String> {
        return subtitle
    }

    fun getMessage(): LiveData<String> {
        return message
    }

    fun getError(): LiveData<String> {
        return error
    }

    fun getLabel(): LiveData<String> {
        return label
    }
}
