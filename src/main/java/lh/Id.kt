package lh

import com.free.vpn.R

/** View ids inside the uikit layouts. */
object Id {
    val title = R.id.title
    val subtitle = R.id.subtitle
}
