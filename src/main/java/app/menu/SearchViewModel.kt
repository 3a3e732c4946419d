package app.menu

import analytics3.EventBuilder
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import connection.ConnectionSource
import kotlinx.coroutines.launch

class SearchViewModel(
    private val repository: ConnectionSource
) : ViewModel() {

    fun search(query: String) {
        viewModelScope.launch {
            // Every call sends its own event, with no debouncing or cancelling of earlier ones.
            repository.send(EventBuilder.createEvent(query))
        }
    }

}
