package app.locale2

import com.free.vpn.R

/** The drawable shown for a country without a flag of its own. */
object FallbackDrawableId {
    val DEFAULT: Int = R.drawable.s_flag_placeholder
}
