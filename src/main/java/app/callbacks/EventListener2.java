/*
 * Listener receiving a ConnectionState through onEvent, with no return value.
 */
package app.callbacks;

import app.vpn.connection.ConnectionState;

public interface EventListener2 {
   void onEvent(ConnectionState state);
}
