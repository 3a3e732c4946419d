package app.locale2

import com.free.vpn.R

/** Colours that rich text gives its links. */
object ColorResources {
    val link: Int = R.color.accent
}
