/*
 * Sends streak screen analytics events for a given day through a ConnectionSource.
 */
package app.streaks3

import analytics3.create
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import logging.ConnectionSource
import kotlinx.coroutines.launch

class EventViewModel(
    private val roundRepository: ConnectionSource
) : ViewModel() {

    /**
     * Each call launches its own coroutine in viewModelScope, so a send still pending when the
     * ViewModel is cleared is cancelled.
     */
    private fun launchEventPublisher(eventName: String) {
        viewModelScope.launch {
            val source = roundRepository
            val event = create(eventName)
            source.send(event)
        }
    }

    fun publishPrimary(day: Int) {
        launchEventPublisher(StreakEventNames.tapCtaEventName(day))
    }

    fun publishSecondary(day: Int) {
        launchEventPublisher(StreakEventNames.screenViewEventName(day))
    }

    fun publishTertiary(day: Int) {
        launchEventPublisher(StreakEventNames.tapXEventName(day))
    }
}
