/*
 * View model for the splash screen, starting from a default SplashViewState.
 */
package viewmodel

import androidx.lifecycle.viewModelScope
import app.launch2.SplashViewState
import app.rollout.SettingsFunction
import app.startup.AttemptReader
import kotlinx.coroutines.launch

class ScreenViewModel(attemptReader: AttemptReader, private val loader: SettingsFunction) : BaseViewModel<SplashViewState>(SplashViewState(), attemptReader) {

    fun startLoading() {
        // This runs in viewModelScope, so loading is cancelled when the view model is cleared.
        viewModelScope.launch { loader() }
    }
}
