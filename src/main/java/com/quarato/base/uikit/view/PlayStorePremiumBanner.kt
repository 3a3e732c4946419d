/*
 * Shows a store subscription summary. Construction inflates the banner layout and caches its
 * status, type and date text views, which bindBanner then fills. Type and date are shown as given,
 * while the raw status value is mapped to a localized label and color.
 */
package com.quarato.base.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import uikit.R

class PlayStorePremiumBanner(context: Context, attrs: AttributeSet): ConstraintLayout(context, attrs) {
    /**
     * Raw status values recognized by updateStatus, compared ignoring case.
     */
    companion object {
        private const val ACTIVE_STATUS = "Active"
        private const val CANCELLED_STATUS = "Cancelled"
        private const val IN_TRIAL_STATUS = "in_trial"
    }

    private lateinit var statusView: TextView
    private lateinit var typeView: TextView
    private lateinit var dateView: TextView

    init {
        setUpView(context)
    }

    private fun resolveColor(resId: Int) = context.getColor(resId)

    /**
     * Each check ignores case, so "ACTIVE" or "IN_TRIAL" also match. The constants differ, so at
     * most one branch runs. Any other value, including an empty string, leaves the status text and
     * color from the layout or the previous bind.
     */
    private fun updateStatus(value: String) {
        if (value.equals(ACTIVE_STATUS, true)) {
            statusView.text = context.getString(R.string.status_active)
            statusView.setTextColor(resolveColor(R.color.status_active))
        }

        if (value.equals(IN_TRIAL_STATUS, true)) {
            statusView.text = context.getString(R.string.status_in_trial)
            statusView.setTextColor(resolveColor(R.color.status_in_trial))
        }

        if (value.equals(CANCELLED_STATUS, true)) {
            statusView.text = context.getString(R.string.status_cancelled)
            statusView.setTextColor(resolveColor(R.color.status_cancelled))
        }
    }

    private fun setUpView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_play_store_premium_banner, this)

        statusView = findViewById(R.id.status)
        typeView = findViewById(R.id.type)
        dateView = findViewById(R.id.status_date)
    }
    
    /**
     * The three assignments touch different views, so their order does not matter. Only the status
     * value is translated.
     */
    fun bindBanner(type: String, value: String, statusDate: String) {
        typeView.text = type
        dateView.text = statusDate
        updateStatus(value)
    }
}
