package advertising;

import velvevio.Flow3;

public interface StateSupplier {
    /**
     * Same shape as StateHolder.getState, but the two share no supertype.
     */
    Flow3 get();
}
