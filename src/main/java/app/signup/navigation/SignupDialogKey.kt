package app.signup.navigation

import app.router.BannerContent

/** The one-click e-mail sign-up dialog (EmailSignupDialog). */
data object SignupDialogKey : BannerContent
