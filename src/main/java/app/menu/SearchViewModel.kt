/*
 * Sends an analytics event built from the given name through the connection source, on a coroutine
 * in viewModelScope.
 */
package app.menu

import analytics3.EventBuilder
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import logging.ConnectionSource
import kotlinx.coroutines.launch

class SearchViewModel(
    private val repository: ConnectionSource
) : ViewModel() {

    fun search(eventName: String) {
        viewModelScope.launch {
            repository.send(EventBuilder.createEvent(eventName))
        }
    }

}
