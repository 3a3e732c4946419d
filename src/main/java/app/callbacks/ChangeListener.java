/*
 * Listener handed a ConnectionState2 value through onUpdate, with void result.
 */
package app.callbacks;

import app.vpn.connection.ConnectionState2;

public interface ChangeListener {
   void onUpdate(ConnectionState2 state);
}
