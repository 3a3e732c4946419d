package view.util

import android.content.Context

/** The colour of a colour resource. */
fun Context.getColorCompat(colorRes: Int): Int = ViewUtils.getColorCompat(this, colorRes)
