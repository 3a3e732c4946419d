package trigger

import app.router.BannerContent

/** The screen whose result asks the browser to offer the home screen's rating dialog; no route leads to it in this build. */
object DialogTriggerScreen : BannerContent
