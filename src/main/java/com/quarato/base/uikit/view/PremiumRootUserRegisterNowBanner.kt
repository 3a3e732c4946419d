/*
 * ConstraintLayout that inflates the register-now banner layout into itself when created and holds
 * no state.
 */
package com.quarato.base.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import lh.Layout

class PremiumRootUserRegisterNowBanner(
    context: Context,
    attrs: AttributeSet?
) :
    ConstraintLayout(context, attrs) {

    init {
        setUpView(context)
    }

    private fun setUpView(context: Context) {
        val inflater = LayoutInflater.from(context)
        // With this as root, the layout's views are attached as children of the banner.
        inflater.inflate(Layout.premiumRootUserRegisterNowBanner, this)
    }
}
