/*
 * A ViewModel that drives a one-click email signup screen through a single state LiveData. At
 * construction it loads purchase history and drains the billing client's results flow, then reads
 * the first user info. A non-empty email dismisses the screen, and otherwise it posts an
 * EmailError state. After that, the UI passes typed emails to onEmailInput for validation, and
 * onConfirmTapped registers the account and maps each SignupResult onto a state. Every step writes
 * the same state holder, so the latest write wins; the separate email LiveData is filled only
 * after observeSubscription is called.
 */
package app.signup3

import analytics3.Event
import analytics3.validateName
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.onboarding.SignupResult
import app.signup.domain.AccountRegistrar
import app.subs.usecase.PurchaseHistoryLoader
import app.user.UserInfo
import billing.BillingClient2
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import logging.LogLevel
import logging.LogMessage
import logging.LogTags
import logging.Logger
import logging.tagFor
import logging.ConnectionSource

class OneClickSignUpViewModel(
    private val subscriptionRepository: BillingClient2,
    private val sessionProvider: PurchaseHistoryLoader,
    private val emailAccountService: ConnectionSource,
    private val registerAccountUseCase: AccountRegistrar,
    private val dispatcher: CoroutineDispatcher,
) : ViewModel() {

    /**
     * Starts as Loading so the screen shows progress until syncSubscription posts its outcome.
     * Main-thread calls set it with value, and dispatcher coroutines use postValue.
     */
    private val _loading = MutableLiveData<OneClickSignUpState>(OneClickSignUpState.Loading)

    private val _email = MutableLiveData<String?>()
    val email : LiveData<String?> = _email

    fun clearEmail() {
        _email.value = null
    }

    val loading: LiveData<OneClickSignUpState> = _loading

    init {
        syncSubscription()
    }

    private fun syncSubscription() {
        viewModelScope.launch(dispatcher) {
            // A failure in the history load or the collection is only logged, so the user-info
            // check below still runs.
            runCatching {
                sessionProvider()
                // collect suspends until the results flow completes or throws, so the user-info
                // read waits for that.
                subscriptionRepository.results().collect(SubscriptionCollectorImpl)
            }.onFailure { e ->
                Logger.create().takeIf { it.isLoggable(LogLevel.DEBUG) }?.log(LogLevel.DEBUG, LogTags.Default(tagFor(this)), LogMessage.LogEventMessage("[ONECLICKSIGNUP] syncSubscription → failed: type=${e::class.simpleName} message=${e.message}"))
            }

            // first() reads a single UserInfo; an exception here is outside runCatching and is not
            // logged by this block.
            val userInfo = subscriptionRepository.userInfo().first()
            if (userInfo.email.isNotEmpty()) {
                Logger.create().takeIf { it.isLoggable(LogLevel.DEBUG) }?.log(LogLevel.DEBUG, LogTags.Default(tagFor(this)), LogMessage.LogEventMessage("[ONECLICKSIGNUP] syncSubscription → account already exists, dismissing"))
                _loading.postValue(OneClickSignUpState.Dismissed)
                return@launch
            }
            Logger.create().takeIf { it.isLoggable(LogLevel.DEBUG) }?.log(LogLevel.DEBUG, LogTags.Default(tagFor(this)), LogMessage.LogEventMessage("[ONECLICKSIGNUP] syncSubscription → done, transitioning to EmailEntry"))
            _loading.postValue(OneClickSignUpState.EmailError())
        }
    }

    /**
     * Not started by init, so the caller must invoke it. Each call launches one more collector
     * that posts every emitted value to email.
     */
    fun observeSubscription() {
        viewModelScope.launch(dispatcher) {
            subscriptionRepository.subtitles().collect { email -> _email.postValue(email) }
        }
    }

    fun trackEvent(source: String) {
        // Runs on viewModelScope's default dispatcher rather than the injected one.
        viewModelScope.launch {
            emailAccountService.send(Event.factory.create(source.validateName()))
        }
    }
    fun onConfirmTapped(email: String) {
        Logger.create().takeIf { it.isLoggable(LogLevel.DEBUG) }?.log(LogLevel.DEBUG, LogTags.Default(tagFor(this@OneClickSignUpViewModel)), LogMessage.LogEventMessage("[ONECLICKSIGNUP] onConfirmTapped → calling registerAccount API"))
        // Set synchronously so Loading shows before the coroutine starts; setting value requires
        // the main thread.
        _loading.value = OneClickSignUpState.Loading
        viewModelScope.launch(dispatcher) {
            // The typed email is carried into the EmailInUse, NetworkError and ServerError states.
            // Only Success fires the analytics event.
            when (val result = registerAccountUseCase(email)) {
                is SignupResult.Success -> {
                    Logger.create().takeIf { it.isLoggable(LogLevel.DEBUG) }?.log(LogLevel.DEBUG, LogTags.Default(tagFor(this)), LogMessage.LogEventMessage("[ONECLICKSIGNUP] onConfirmTapped → Success"))
                    trackEvent("user_creates_email_account")
                    _loading.postValue(OneClickSignUpState.Success)
                }
                is SignupResult.EmailInUse -> {
                    Logger.create().takeIf { it.isLoggable(LogLevel.DEBUG) }?.log(LogLevel.DEBUG, LogTags.Default(tagFor(this)), LogMessage.LogEventMessage("[ONECLICKSIGNUP] onConfirmTapped → EmailInUse"))
                    _loading.postValue(OneClickSignUpState.EmailInUse(email))
                }
                is SignupResult.NetworkError -> {
                    Logger.create().takeIf { it.isLoggable(LogLevel.DEBUG) }?.log(LogLevel.DEBUG, LogTags.Default(tagFor(this)), LogMessage.LogEventMessage("[ONECLICKSIGNUP] onConfirmTapped → NetworkError"))
                    _loading.postValue(OneClickSignUpState.NetworkError(email))
                }
                is SignupResult.ServerError -> {
                    Logger.create().takeIf { it.isLoggable(LogLevel.DEBUG) }?.log(LogLevel.DEBUG, LogTags.Default(tagFor(this)), LogMessage.LogEventMessage("[ONECLICKSIGNUP] onConfirmTapped → ServerError"))
                    _loading.postValue(OneClickSignUpState.ServerError(email))
                }
            }
        }
    }
    private fun isValidEmail(email: String): Boolean =
        email.isNotBlank() && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()

    fun onEmailInput(email: String) {
        val trimmedEmail = email.trim()
        if (!isValidEmail(trimmedEmail)) {
            _loading.value = OneClickSignUpState.InvalidEmail(trimmedEmail)
        } else {
            _loading.value = OneClickSignUpState.ValidEmail(trimmedEmail)
        }
    }

    fun showEmailError(message: String) {
        // Replaces whatever state is current, including Loading, with the given message.
        _loading.value = OneClickSignUpState.EmailError(message)
    }

    // Drains the subscription flow; the emitted values themselves are not needed.
    private object SubscriptionCollectorImpl : FlowCollector<UserInfo> {
        override suspend fun emit(value: UserInfo) = Unit
    }

}
