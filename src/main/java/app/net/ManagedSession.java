/*
 * A session that can be both closed and cancelled; cancel takes no arguments.
 */
package app.net;

import concurrency.Cancellable;

import java.io.Closeable;

public interface ManagedSession extends Closeable, Cancellable {
    @Override
    void cancel();
}
