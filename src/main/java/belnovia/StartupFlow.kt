package belnovia

import app.state8.OfferVpnConnectionState
import kotlinx.coroutines.flow.emptyFlow
import viewmodel.BaseViewModel

/**
 * The offer to connect's state: the user's answer becomes the navigation back to the screen that
 * asked, with whether to connect. It runs no commands.
 */
internal class StartupFlow : BaseViewModel<OfferVpnConnectionState>(OfferVpnConnectionState(), { emptyFlow() })
