package app.dialog

import app.router.BannerContent

/** The screen of a dialog that shows [content] (the server list tab's pick while the list is updating). */
data class DialogScreen(val content: Any) : BannerContent
