/*
 * A socket session that can be closed or cancelled, can attach reader and writer channels, and is
 * also a TaskScope.
 */
package app.net;

import concurrency.TaskScope;

public interface ChannelSession extends ManagedSession, ReaderFactory, WriterFactory, TaskScope {
}
