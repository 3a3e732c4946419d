package app.disconnect

import app.dispatch.Dispatcher
import app.dispatch.Request
import app.state8.ConfirmationViewState
import viewmodel.BaseViewModel

/** The confirmation dialog's state; its commands (the ads check, the analytics events) run through [dispatcher]. */
class DisconnectConfirmViewModel(dispatcher: Dispatcher) :
    BaseViewModel<ConfirmationViewState>(ConfirmationViewState(), { command -> dispatcher(command as Request) })
