package advertising;

import velvevio.Flow3;

public interface StateHolder {
    /**
     * Plain accessor interface; unlike StateProvider it does not extend Function0.
     */
    Flow3 getState();
}
