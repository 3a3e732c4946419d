package app.locale2

import com.free.vpn.R

/** The drawable shown for a country without a flag of its own. */
object FallbackDrawableId {
    val DEFAULT: Int = R.drawable.s_flag_placeholder

    /** The small icon of the program's notifications. */
    val defaultSmallIcon: Int = R.drawable.ic_logo
}
