/*
 * Banner for free users that inflates its layout, keeps references to its title and subtitle views
 * and fills them from string resources. It opens showing a trial count of 3; setFreeTrialCount
 * then switches between trial text for a non-zero count and a default message for zero.
 */
package com.quarato.base.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import lh.Id
import lh.Layout
import lh.Strings

class FreeUserSubscriptionBanner(
    private var context: Context,
    attrs: AttributeSet?
) :
    ConstraintLayout(context, attrs) {

    /**
     * Nullable because findViewById returns null if the layout lacks the id; the safe calls below
     * then skip that view.
     */
    private var titleView: TextView? = null
    private var subtitleView: TextView? = null

    init {
        setUpViews(context)
    }

    private fun setUpViews(context: Context) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(Layout.freeUserSubscriptionBanner, this)

        titleView = findViewById(Id.title)
        subtitleView = findViewById(Id.subtitle)

        // Shows a count of 3 until setFreeTrialCount is called.
        showTrialCount(3)
    }

    private fun showTrialCount(freeTrialCount: Int) {
        // The count is formatted into the trial title string, e.g. 5 fills its placeholder with 5.
        titleView?.text = context.getString(Strings.trialTitle, freeTrialCount)
        subtitleView?.text = context.getString(Strings.trialSubtitle)
    }

    private fun showDefaultMessage() {
        titleView?.setText(Strings.defaultTitle)
        subtitleView?.text = context.getString(Strings.defaultSubtitle)
    }

    fun setFreeTrialCount(freeTrial: Int) {
        // Only zero selects the default message; any other value, negative ones included, is shown
        // as a trial count.
        if (freeTrial != 0) {
            showTrialCount(freeTrial)
        } else {
            showDefaultMessage()
        }
    }

    companion object {}
}
