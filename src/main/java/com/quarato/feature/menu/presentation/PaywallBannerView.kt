package com.quarato.feature.menu.presentation

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.quarato.feature.menu.R

/**
 * The side menu's banner that leads to the paywall; it shows the user's subscription line, or the
 * offer when there is none.
 */
class PaywallBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    fun bind(subscriptionInfo: String) {
        text = subscriptionInfo.ifEmpty { context.getString(R.string.v_menu_paywall_banner) }
    }
}
