/*
 * Renders a subscription state as a pill-shaped badge. Construction inflates the badge layout into
 * this frame and caches its container, icon and text views. After that, setUserStatus restyles all
 * three for the given UserStatus. Each call overwrites the previous styling, so the badge shows
 * only the last status passed in.
 */
package com.free.vpn.view

import subscription.UserStatus
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.free.vpn.R
import res.DrawableHelper

class UserStatusView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    /**
     * Holds the context given at construction. Every drawable lookup in setUserStatus goes through
     * it, so it must be assigned before any status is applied.
     */
    private lateinit var context: Context
    private lateinit var statusContainer: LinearLayout
    private lateinit var statusIcon: ImageView
    private lateinit var statusText: TextView

    /**
     * Setup runs here so the lateinit fields are assigned before any caller can reach
     * setUserStatus. Reading them earlier would throw on first access.
     */
    init {
        setUpViews(context)
    }

    private fun setUpViews(context: Context) {
        this.context = context
        // Passing this as the root attaches the inflated layout directly under this view, which is
        // why the findViewById calls below can locate its children.
        LayoutInflater.from(context).inflate(R.layout.view_user_status, this)

        statusIcon = findViewById(R.id.statusIcon)
        statusText = findViewById(R.id.statusText)
        statusContainer = findViewById(R.id.statusContainer)
    }

    /**
     * Each branch sets background, label, text color and icon together, so switching statuses
     * leaves no styling behind. EXPIRED and CANCELLED differ only in their label. FREE reuses the
     * green pill of IN_TRIAL but with orange text. Any other value leaves the badge unchanged.
     */
    fun setUserStatus(userStatus: UserStatus) {
        when(userStatus) {
            UserStatus.EXPIRED -> {
                statusContainer.background = DrawableHelper.getDrawable(context, R.drawable.bg_pill_status_grey)
                statusText.setText(R.string.expired)
                statusText.setTextColor(resources.getColor(R.color.grey))
                statusIcon.setImageDrawable(DrawableHelper.getDrawable(context, R.drawable.ic_expired))
            }

            UserStatus.CANCELLED -> {
                statusContainer.background = DrawableHelper.getDrawable(context, R.drawable.bg_pill_status_grey)
                statusText.setText(R.string.cancelled)
                statusText.setTextColor(resources.getColor(R.color.grey))
                statusIcon.setImageDrawable(DrawableHelper.getDrawable(context, R.drawable.ic_expired))
            }

            UserStatus.IN_TRIAL -> {
                statusContainer.background = DrawableHelper.getDrawable(context, R.drawable.bg_pill_status_green)
                statusText.setText(R.string.trial)
                statusText.setTextColor(resources.getColor(R.color.green))
                statusIcon.setImageDrawable(DrawableHelper.getDrawable(context, R.drawable.ic_trial))
            }

            UserStatus.ACTIVE -> {
                statusContainer.background = DrawableHelper.getDrawable(context, R.drawable.bg_pill_status_blue)
                statusText.setText(R.string.active)
                statusText.setTextColor(resources.getColor(R.color.blue))
                statusIcon.setImageDrawable(DrawableHelper.getDrawable(context, R.drawable.ic_active))
            }

            UserStatus.FREE -> {
                statusContainer.background = DrawableHelper.getDrawable(context, R.drawable.bg_pill_status_green)
                statusText.setText(R.string.free)
                statusText.setTextColor(resources.getColor(R.color.orange))
                statusIcon.setImageDrawable(DrawableHelper.getDrawable(context, R.drawable.ic_free))
            }

            else -> return
        }
    }
}
