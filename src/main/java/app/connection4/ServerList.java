package app.connection4;

import app.vpn.connection.FailedAttempt;
import kotlin.coroutines.Continuation;

/**
 * The record of failed connection attempts that the connection commands' scope (app.connect.params.ConnectionCommandScope)
 * holds: UpdateConnectionFailedAttemptIfNecessaryCmd adds each one (app.connection4.ConnectionStatusStore).
 */
public interface ServerList {
    Object process(FailedAttempt attempt, Continuation continuation);
}
