/*
 * ViewModel that sends page events to a ConnectionSource and can also invoke a cache cleaner. It
 * exposes page labels and user details as LiveData, filled by collecting BillingClient2 flows. All
 * work runs in viewModelScope, so it is cancelled when the ViewModel is cleared.
 */
package app.pages

import analytics3.Event
import analytics3.validateName
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.net2.NetworkChecker
import app.subs.usecase.PurchaseHistoryLoader
import app.user.UserInfoUIState
import logging.ConnectionSource
import invocation.Invocation
import kotlinx.coroutines.launch
import billing.BillingClient2

class PageViewModel(
    private val pageRepository: BillingClient2,
    private val loader: PurchaseHistoryLoader,
    private val pageStore: ConnectionSource,
    private val networkMonitor: NetworkChecker,
    private val cacheCleaner: Invocation,
): ViewModel() {

    private val _userDetails = MutableLiveData<UserInfoUIState>()
    val userInfo: LiveData<UserInfoUIState> = _userDetails

    private val _pages = MutableLiveData<String>()
    val pages: LiveData<String> = _pages

    fun isConnected() = networkMonitor.isConnected()

    private fun createPageKey(key: String): Event {
        val name = key.validateName()
        return Event.factory.create(name)
    }

    fun addPage(pageKey: String, clearCache: Boolean = false) {
        viewModelScope.launch {
            val pageEvent = createPageKey(pageKey)
            pageStore.send(pageEvent)

            if (clearCache) {
                // cacheCleaner receives the raw pageKey, not the validated name, and runs only
                // after send returns.
                cacheCleaner(pageKey)
            }
        }
    }

    fun getPages() {
        viewModelScope.launch {
            // collect keeps running for the life of the flow, so each call to getPages starts
            // another collector writing to _pages.
            pageRepository.labels().collect {
                _pages.value = it
            }
        }
    }

    fun getUserDetails() {
        viewModelScope.launch {
            _userDetails.value = UserInfoUIState(isLoading = true)

            // loader is awaited before collecting, so the loading state stays until it returns; if
            // it throws, no result state is posted.
            loader()

            pageRepository.userInfo().collect {
                _userDetails.value = UserInfoUIState(
                    isLoading = false,
                    data = it,
                )
            }
        }
    }
}
