package inapp

import app.router.BannerContent

/** The screen shown after the user's plan was changed in the paywall. */
data object InAppOptionChangedAction : BannerContent
