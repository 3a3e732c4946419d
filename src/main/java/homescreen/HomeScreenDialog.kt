package homescreen

import routes.ShareArgs

/**
 * The home screen's rating dialog (app.rateus.RateUsDialogFragment, the route of [ShareArgs]), asked for from
 * the browser with [fromBrowser] as the dialog's share form.
 */
class HomeScreenDialog(val fromBrowser: Boolean) : ShareArgs(fromBrowser)
