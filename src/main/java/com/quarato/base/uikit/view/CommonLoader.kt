/*
 * Custom ConstraintLayout that, when constructed, fills itself with the common loader layout; it
 * adds no behaviour of its own.
 */
package com.quarato.base.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import lh.Layout

class CommonLoader(
    private var context: Context,
    attrs: AttributeSet?
) :
    ConstraintLayout(context, attrs) {

    init {
        setUpViews(context)
    }

    private fun setUpViews(context: Context) {
        val inflater = LayoutInflater.from(context)
        // Passing this as root attaches the inflated children directly into this ConstraintLayout.
        inflater.inflate(Layout.commonLoader, this)
    }
}
