/*
 * Drives the menu screen through a store on BaseViewModel, which hands each dispatched action to
 * the CommandDispatcher and reduces the messages it sends. At construction it dispatches five
 * check commands: purchase status, feature flag, subscribe button, notifications and side menu.
 * User info and titles stream from the billing client into LiveData, but only once the screen
 * calls loadInitialState or observeTitles. showMessage always logs an analytics event and adds a
 * tracking event only when asked. Column count and home label are read again on each access.
 */
package app.menu

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import analytics3.EventBuilder
import app.command2.CheckFeatureFlagCmd
import app.command2.CheckNotificationEnabledCmd
import app.command2.CheckPurchaseStatusCmd
import app.command2.CheckSideMenuFeatureEnabledCmd
import app.command2.CheckSubscribeButtonFeatureEnabledCmd
import app.command2.CommandDispatcher
import app.command2.LogAnalyticsEventCmd
import app.command2.TrackEventCmd
import app.events5.dispatch
import app.events5.fromMsg
import app.handler3.TitleFormatter
import app.fenteno.entities.StartScreen
import app.subscription4.GridConfig
import app.user.UserInfoUiState
import home.AppState
import kotlinx.coroutines.launch
import billing.BillingClient2
import viewmodel.BaseViewModel
import app.command2.ActionContract
import app.events5.Msg
import kotlinx.coroutines.flow.Flow

class MenuViewModel(
    dispatcher: CommandDispatcher,
    private val settings: BillingClient2,
    private val labels: TitleFormatter,
    private val gridConfig: GridConfig
) : BaseViewModel<AppState>(AppState(), { action ->
    // The store runs the menu's commands through the dispatcher and reduces the messages they send.
    @Suppress("UNCHECKED_CAST")
    (dispatcher(action as ActionContract) as Flow<Msg>)
}) {

    // These checks are sent once per instance, at construction, before the mutableState and
    // mutableTitle properties declared below are initialized.
    init {
        dispatch(CheckPurchaseStatusCmd.fromMsg())
        dispatch(CheckFeatureFlagCmd.fromMsg())
        dispatch(CheckSubscribeButtonFeatureEnabledCmd.fromMsg())
        dispatch(CheckNotificationEnabledCmd.fromMsg())
        dispatch(CheckSideMenuFeatureEnabledCmd.fromMsg())
    }

    private val mutableState = MutableLiveData<UserInfoUiState>()
    val state: LiveData<UserInfoUiState> = mutableState

    private val mutableTitle = MutableLiveData<String>()
    val title: LiveData<String> = mutableTitle

    val columnCount: Int
        get() = gridConfig.columnCount

    val homeLabel: String
        get() = labels.describe(StartScreen.HOME_SCREEN)

    fun loadInitialState() {
        viewModelScope.launch {
            // Observers see loading=true until userInfoFlow first emits, and each emission then
            // replaces the state. Calling this again starts a second collector.
            mutableState.value = UserInfoUiState(loading = true)
            settings.userInfoFlow().collect { userInfo ->
                mutableState.value = UserInfoUiState(loading = false, data = userInfo)
            }
        }
    }

    fun showMessage(message: String, trackEvent: Boolean = false) {
        dispatch(LogAnalyticsEventCmd(EventBuilder.createEvent(message)).fromMsg())

        if (trackEvent) {
            dispatch(TrackEventCmd(message).fromMsg())
        }
    }

    fun observeTitles() {
        viewModelScope.launch {
            settings.titleFlow().collect { value ->
                mutableTitle.value = value
            }
        }
    }
}
