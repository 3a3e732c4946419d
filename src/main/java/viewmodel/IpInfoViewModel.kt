package viewmodel

import app.ipinfo2.IpInfoViewState
import bridge.CommandBridge

/**
 * View model of the IP info screen: starts with no IP info and runs the screen's commands (banner visibility,
 * ads flag, IP info fetch, exit check) through [commands].
 */
class IpInfoViewModel(commands: CommandBridge) : BaseViewModel<IpInfoViewState>(IpInfoViewState(), commands)
