/*
 * Banner content carrying a user token; isFromOneSignal defaults to false.
 */
package app.navigation2

import app.router.BannerContent

data class UpdateUserTokenViaMainScreen(val userToken: String, val isFromOneSignal: Boolean = false) : BannerContent
