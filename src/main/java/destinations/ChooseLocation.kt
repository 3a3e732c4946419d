package destinations

import app.router.BannerContent

/** The server list, opened to choose a location; it answers with an [Action]. */
data object ChooseLocation : BannerContent {
    enum class Action { START_CONNECTION, NONE }
}
