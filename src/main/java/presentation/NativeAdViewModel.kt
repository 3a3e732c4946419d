package presentation

import ads4.NativeAdViewState
import app.events5.Action2
import app.events5.Msg
import kotlinx.coroutines.flow.Flow
import viewmodel.BaseViewModel

/** View model of the full-screen native ad: starts with no screen and runs its commands through [commands]. */
class NativeAdViewModel(commands: (Action2) -> Flow<Msg>) :
    BaseViewModel<NativeAdViewState>(NativeAdViewState(), commands)
