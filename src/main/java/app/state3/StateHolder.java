package app.state3;

import velvevio.Flow3;

public interface StateHolder {
    /**
     * StateStore returns its MutableStateFlow here, typed as Flow3.
     */
    Flow3 getState();
}
