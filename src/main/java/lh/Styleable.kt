package lh

import com.free.vpn.R

/** Attributes of TopSnackbar: the array and the index of each attribute in it. */
object Styleable {
    val TopSnackbar = R.styleable.TopSnackbar
    val elevation = R.styleable.TopSnackbar_elevation
    val icon = R.styleable.TopSnackbar_icon
    val title = R.styleable.TopSnackbar_title
    val defaultTitle = R.styleable.TopSnackbar_defaultTitle
    val subtitle = R.styleable.TopSnackbar_subtitle
}
