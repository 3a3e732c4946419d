/*
 * Home-screen view model that turns the base state flow and injected sources into LiveData, and
 * turns user actions into dispatched messages or suspend calls on injected services. Commands from
 * the base class go to the CommandRouter after a cast to AppCommand. The loader methods share
 * titleState: each first sets a loading or empty state, then overwrites it with every user info
 * the chosen flow emits. Startup messages are dispatched once, at construction. Every coroutine
 * runs in viewModelScope, so collection stops when the view model is cleared.
 */
package ui.home

import analytics3.EventBuilder
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import viewmodel.BaseViewModel
import app.events5.currentState
import app.commands2.AppCmdWithMap
import app.commands2.AppCommand
import app.commands2.CommandRouter
import app.commands2.MonitorNetworkLostWhileConnectingCmd
import app.connection6.ConsentFlow
import app.events5.EventFactory
import app.events5.Msgs
import app.events5.dispatch
import app.handler3.TitleFormatter
import app.messages2.MessageSets
import app.fenteno.entities.StartScreen
import app.query.QueryFormatter
import app.rateus.entities.RatingEnabledScreen
import app.session2.AdSessionController
import app.state8.MainViewState
import app.subscription4.SubscriptionCounter
import billing.BillingClient2
import app.domain.FlowSupplier
import app.usecases.LookupUseCase
import app.domain.PageFlowSupplier
import app.usecases.SessionSource
import app.usecases.StatusSource
import app.user.UserInfoUiState
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch

/**
 * The command lambda casts each command to AppCommand, so a command of any other type throws
 * ClassCastException before it reaches the router.
 */
class HomeViewModel(
    commandRouter: CommandRouter,
    private val feedRepository: BillingClient2,
    private val settingsRepository: SessionSource,
    private val statusFlowProvider: PageFlowSupplier,
    private val lookupUseCase: LookupUseCase,
    private val stringProvider: TitleFormatter,
    private val flagStore: StatusSource,
    private val feedSource: FlowSupplier,
    private val counter: SubscriptionCounter,
    private val sessionManager: ConsentFlow,
    private val tracker: AdSessionController,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : BaseViewModel<MainViewState>(
    MainViewState(), { commandRouter(it as AppCommand) }
) {

    val stateLiveData: LiveData<MainViewState> = currentState().asLiveData()
    private val titleState = MutableLiveData<UserInfoUiState>()
    private val resultState = MutableLiveData<String>()
    // Written with postValue from the dispatcher thread in observeMessages, so rapid emissions may
    // be merged and only the latest delivered.
    private val messageChannel = MutableLiveData<Any?>()
    val messages: LiveData<Any?> = messageChannel
    // Only ever incremented, in toggleActive, so it acts as a flag that the refreshing source was
    // already chosen once.
    private var activeRequests = 0
    private val enabledState = MutableLiveData<Boolean>()
    val titleLiveData: LiveData<UserInfoUiState>
        get() = titleState

    val resultLiveData: LiveData<String>
        get() = resultState

    val enabledLiveData: LiveData<Boolean>
        get() = enabledState

    init {
        dispatch(MessageSets.startupMessages())
    }

    // The getter builds a new LiveData on each access, so observers should keep one instance.
    // States (enabled, true), (disabled, false), (enabled, true), (enabled, false) emit true, then
    // false: the disabled state maps to null and is filtered out, and the repeated true is
    // dropped.
    val mappedState: LiveData<Boolean>
        get() = currentState().mapLatest {
            if (it.isNetworkStatusSnackbarFeatureEnabled) {
                it.hasNetwork
            } else null
        }.filterNotNull().distinctUntilChanged().asLiveData()

    val dialogState: LiveData<Boolean?>
        // The cast is unchecked, so a flow of another element type fails only when a value is read
        // as Boolean. Each access also creates a new LiveData.
        @Suppress("UNCHECKED_CAST")
        get() = (tracker.open(RatingEnabledScreen.HOME_SCREEN_DIALOG) as Flow<Boolean?>).asLiveData()

    fun getString(): String = stringProvider.describe(StartScreen.HOME_SCREEN)

    fun loadEnabledState() {
        viewModelScope.launch {
            val flag = feedSource.invoke().firstOrNull()
            // An empty flow gives null and a null flag gives false, so only an explicit true
            // enables.
            enabledState.value = flag == true
        }

    }

    fun refreshSession() {
        viewModelScope.launch {
            sessionManager.checkConsentStatus()
        }

    }

    fun getSubscriptionCount(): Int = counter.count()

    fun checkSession(callback: (Boolean) -> Unit) {
        viewModelScope.launch {
            // The callback runs on the main dispatcher once the suspend call returns, and never
            // runs if the scope is cancelled first.
            val booleanValue = sessionManager.requestConsentForm()
            callback.invoke(booleanValue)
        }

    }

    fun showMessage(s: String) {
        sendMessage(s, false)
    }

    // The event message is always dispatched, and the map command is dispatched after it only when
    // withMap is true.
    fun sendMessage(s: String, withMap: Boolean = false) {
        dispatch(Msgs.fromMsg(MonitorNetworkLostWhileConnectingCmd(EventBuilder.createEvent(s))))
        if (withMap) {
            dispatch(Msgs.fromMsg(AppCmdWithMap(s)))
        }
    }

    fun submitQuery(s: String) {
        viewModelScope.launch {
            val flag = sessionManager.showPrivacyOptions()
            // The privacy-options result is read before formatting, so the dispatched event
            // reflects it at submit time.
            val formatted = QueryFormatter.format(s, flag)
            dispatch(Msgs.fromMsg(MonitorNetworkLostWhileConnectingCmd(EventBuilder.createEvent(formatted))))
        }

    }

    fun observeMessages() {
        // Runs on the injected dispatcher, IO by default, which is why the channel is updated with
        // postValue rather than value.
        viewModelScope.launch(dispatcher) {
            feedRepository.messages().collect { data ->
                messageChannel.postValue(EventFactory.create(data))
            }
        }

    }

    fun observeTitle() {
        viewModelScope.launch {
            feedRepository.labels().collect { data ->
                resultState.value = data
            }
        }

    }

    fun loadFeed() {
        viewModelScope.launch {
            titleState.value = UserInfoUiState(loading = true)
            statusFlowProvider.invoke()
                .collect { userInfo ->
                    if (!userInfo.isPremium) {
                        settingsRepository.onFreeUser()
                    }
                    titleState.value = UserInfoUiState(false, userInfo)
                }
        }
    }

    fun toggleActive() {
        viewModelScope.launch {
            // Clears the state without a loading flag before the flag is read, unlike loadFeed,
            // which shows loading.
            titleState.value = UserInfoUiState(false)
            val enabled = flagStore.isEnabled().first()
            // Only the first call with the flag enabled uses the refreshing source
            val source = if ((activeRequests) == 0 && enabled) {
                activeRequests++
                feedRepository.results()
            } else {
                feedRepository.userInfo()
            }
            // Whichever source was chosen, non-premium users trigger onFreeUser on every emission,
            // not only on the first.
            source.collect { userInfo ->
                if (!userInfo.isPremium) {
                    settingsRepository.onFreeUser()
                }
                titleState.value = UserInfoUiState(false, userInfo)
            }
        }
    }

    fun searchItems(query: String) {
        viewModelScope.launch {
            titleState.value = UserInfoUiState(loading = true)
            // Unlike loadFeed and toggleActive, results here never trigger onFreeUser.
            lookupUseCase.invoke(query)
                .collect { userInfo ->
                    titleState.value = UserInfoUiState(loading = false, userInfo = userInfo)
                }
        }

    }

    fun observeItems() {
        viewModelScope.launch {
            titleState.value = UserInfoUiState(loading = true)
            // Same user info source as the toggleActive fallback, but shows loading first and
            // skips the free-user callback.
            feedRepository.userInfo()
                .collect { userInfo ->
                    titleState.value = UserInfoUiState(loading = false, userInfo = userInfo)
                }
        }

    }
}
