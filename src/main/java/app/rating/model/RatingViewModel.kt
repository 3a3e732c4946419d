package app.rating.model

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.report.ReportGate
import app.ui.events.SingleLiveEvent
import app.viewmodel.openStorePage
import com.free.vpn.R

/**
 * The connection report's rate-us banner (app.rating.RatingFragment): a rating is recorded through the
 * banner's [gate] (rated from the report, now), then four or five stars open the app's store page and
 * thank the user, fewer ask for the FAQ.
 */
class RatingViewModel(
    private val context: Context,
    private val gate: ReportGate,
) : ViewModel() {

    private val message = SingleLiveEvent()
    private val faq = SingleLiveEvent()

    @Suppress("UNCHECKED_CAST")
    fun messages(): LiveData<String> = message as LiveData<String>

    @Suppress("UNCHECKED_CAST")
    fun faqEvents(): LiveData<Unit> = faq as LiveData<Unit>

    /** [fromConnectionStarted]: given on the connection-started report (else the stopped one). */
    fun rate(rating: Int, fromConnectionStarted: Boolean) {
        gate.acknowledgeExposure()
        gate.setEnabled(true)
        if (rating >= GOOD_RATING) {
            openStorePage(context)
            message.value = context.getString(R.string.rating_thanks)
        } else {
            faq.value = Unit
        }
    }

    private companion object {
        const val GOOD_RATING = 4
    }
}
