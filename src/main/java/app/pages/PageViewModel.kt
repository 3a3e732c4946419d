package app.pages

import analytics3.Event
import analytics3.validateName
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.subscription4.NetworkMonitor
import app.user.UserInfoUiState
import eventstore.ConnectionSource
import invocation.Invocation
import kotlinx.coroutines.launch
import billing.BillingClient2
import repository.SessionSource

class PageViewModel(
    private val pageRepository: BillingClient2,
    private val loader: SessionSource,
    private val pageStore: ConnectionSource,
    private val networkMonitor: NetworkMonitor,
    private val cacheCleaner: Invocation,
): ViewModel() {

    private val _userDetails = MutableLiveData<UserInfoUiState>()
    val userInfo: LiveData<UserInfoUiState> = _userDetails

    private val _pages = MutableLiveData<String>()
    val pages: LiveData<String> = _pages

    fun isConnected() = networkMonitor.isConnected()

    private fun createPageKey(key: String): Event {
        val name = validateName(key)
        return Event.factory.create(name)
    }

    /**
     * The cache for pageKey is cleared only after the event is stored, in the same coroutine; by
     * default it is kept.
     */
    fun addPage(pageKey: String, clearCache: Boolean = false) {
        viewModelScope.launch {
            val pageEvent = createPageKey(pageKey)
            pageStore.storeEvent(pageEvent)

            if (clearCache) {
                cacheCleaner(pageKey)
            }
        }
    }

    fun getPages() {
        viewModelScope.launch {
            // The collector runs until viewModelScope is cancelled, so each call starts one more
            // collector.
            pageRepository.pageKeys().collect {
                _pages.value = it
            }
        }
    }

    fun getUserDetails() {
        viewModelScope.launch {
            // Loading is shown before refresh suspends and cleared by the first userInfo emission.
            _userDetails.value = UserInfoUiState(loading = true)

            loader.refresh()

            pageRepository.userInfo().collect {
                _userDetails.value = UserInfoUiState(
                    loading = false,
                    data = it,
                )
            }
        }
    }
}
