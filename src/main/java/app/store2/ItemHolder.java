/*
 * Declares a holder that takes a new list of items through update. It exposes a nested singleton
 * with no members as instance.
 */
package app.store2;

import java.util.List;

public interface ItemHolder {

    void update(List data);

    static final class EmptyItemHolder {
        private EmptyItemHolder() {
        }

        static final EmptyItemHolder instance = new EmptyItemHolder();
    }

    public static final EmptyItemHolder instance = EmptyItemHolder.instance;
}
