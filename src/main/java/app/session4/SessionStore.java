/*
 * Extends SessionBase with update, taking a ChangeListener, and clear; the Factory's create
 * returns a new SystemUiControllerImpl on each call.
 */
package app.session4;

import app.listener.ChangeListener;

public interface SessionStore extends SessionBase {

    void update(ChangeListener provider);
    void clear();

    Factory factory = Factory.INSTANCE;

    final class Factory {
        static final Factory INSTANCE = new Factory();

        private Factory() {}

        public final SessionStore create() {
            return new SystemUiControllerImpl();
        }
    }
}
