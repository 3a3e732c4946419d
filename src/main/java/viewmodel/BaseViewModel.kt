package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.events5.Action2
import app.events5.Msg
import app.events5.StateHolder
import app.events5.Store
import kotlinx.coroutines.flow.Flow

/**
 * A screen's view model: a Store living in viewModelScope that reduces the dispatched messages,
 * starting from initialState, and runs their commands through commandRouter.
 */
abstract class BaseViewModel<S : Any>(
    initialState: S,
    commandRouter: (Action2) -> Flow<Msg>,
) : ViewModel(), StateHolder<S> {

    override val store: Store<S> = Store.create(
        initial = initialState,
        reducer = commandRouter,
        scope = viewModelScope,
    )
}
