package app.ui.resources

import com.free.vpn.R

/** The connect screen's server hint, as ConnectViewState names it: no server yet, or one set. */
object StringRes {
    val serverHintEmpty: Int = R.string.e1_server_hint_empty
    val serverHintSet: Int = R.string.e1_server_hint_set
}

/** The toasts of the connect screen's messages. */
object Strings {
    val connectingToast: Int = R.string.e1_connecting_toast
    val noInternetToast: Int = R.string.e1_no_internet_toast
}
