package com.quarato.feature.browser.presentation.bottombar

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/** The browser bar's windows button: it shows how many windows are open. */
class WindowsCountButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {
    init {
        gravity = Gravity.CENTER
    }

    fun setWindowsCount(count: Int) {
        text = count.toString()
    }
}
