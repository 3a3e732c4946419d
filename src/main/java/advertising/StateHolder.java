package advertising;

import kotlinx.coroutines.flow.Flow;

public interface StateHolder {
    /**
     * Plain accessor interface; unlike StateProvider it does not extend Function0.
     */
    Flow getState();
}
