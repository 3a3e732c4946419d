package app.locale2

import android.graphics.Typeface

/** The app's fonts, by weight; no font file is in the sources, so each names the system style that stands in. */
object FontResources {
    const val bold: Int = Typeface.BOLD
    const val semiBold: Int = Typeface.BOLD
}
