package app.viewmodel

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.ui.events.SingleLiveEvent
import com.quarato.feature.rateus.data.source.local.RatePrefDataSource
import java.util.Date

/**
 * The rate-us dialog: a high rating opens the app's store page (opened to share the app: shares
 * the store page's address), a low one the FAQ; the times are kept in [prefs] (shown, rated).
 */
class RateUsViewModel(
    private val context: Context,
    private val prefs: RatePrefDataSource,
) : ViewModel() {

    private val share = SingleLiveEvent()
    private val faq = SingleLiveEvent()
    private val close = SingleLiveEvent()

    @Suppress("UNCHECKED_CAST")
    fun shareEvent(): LiveData<String> = share as LiveData<String>

    @Suppress("UNCHECKED_CAST")
    fun faqEvent(): LiveData<Unit> = faq as LiveData<Unit>

    @Suppress("UNCHECKED_CAST")
    fun closeEvent(): LiveData<Unit> = close as LiveData<Unit>

    fun onShown() {
        prefs.isRateDialogShown = true
        prefs.dialogDisplayTime = Date()
    }

    fun onDismissed() {
        prefs.dialogDisplayTime = Date()
    }

    /** Four or five stars go to the store's page of the app (or share it, [fromShare]); fewer to the FAQ. */
    fun submitRating(rating: Int, fromShare: Boolean) {
        prefs.latestRatedTime = Date()
        if (rating >= GOOD_RATING && fromShare) {
            share.value = "https://play.google.com/store/apps/details?id=${context.packageName}"
        } else if (rating >= GOOD_RATING) {
            openStorePage(context)
            close.value = Unit
        } else {
            faq.value = Unit
        }
    }

    private companion object {
        const val GOOD_RATING = 4
    }
}

/** The app's store page: the market link first, the web page of the store when no store app takes it. */
fun openStorePage(context: Context) {
    val id = context.packageName
    listOf("market://details?id=$id", "https://play.google.com/store/apps/details?id=$id").firstOrNull { uri ->
        runCatching {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }.isSuccess
    }
}
