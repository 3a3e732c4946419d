/*
 * Three initialization states; the private entries list wraps values() once at class load.
 */
package ads3;

import app.enums.EnumList;
import app.enums.EnumListFactory;

public enum InitializationState {
    NOT_INITIALIZED,
    INITIALIZED,
    INITIALIZING;

    private static final EnumList entries = EnumListFactory.create(values());
}
