package app.state3;

import kotlinx.coroutines.flow.Flow;

public interface StateHolder {
    /**
     * StateStore returns its MutableStateFlow here, typed as Flow.
     */
    Flow getState();
}
