package inapp

/**
 * Where the paywall goes after a purchase while the one-click sign-up feature is on (its navigateAfterPurchase): the
 * one-click e-mail sign-up dialog, whose route is [app.signup.navigation.SignupDialogKey]'s.
 */
typealias InAppOptionChangedAction = app.signup.navigation.SignupDialogKey
