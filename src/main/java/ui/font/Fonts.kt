package ui.font

import android.content.Context
import android.graphics.Typeface

/**
 * The typeface of one of the app's fonts ([app.locale2.FontResources]). No font file is in the
 * sources, so the system's typeface of that style stands in for it.
 */
@Suppress("UnusedReceiverParameter")
fun Context.getFontCompat(font: Int): Typeface = Typeface.defaultFromStyle(font)
