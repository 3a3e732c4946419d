package streaks.domain.navigation

import app.router.Marker

/**
 * The streaks dialog's screen: the count of days in a row it tells of ([payload]). Going back from
 * it with a connect request returns to this screen's caller (see StreaksDialog.onContinue).
 */
data class DialogArgs(val payload: Int) : Marker
