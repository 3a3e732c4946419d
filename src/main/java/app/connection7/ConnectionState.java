/*
 * Connection states; ConnectionActivity starts at DISABLED and isConnected tests for CONNECTED.
 */
package app.connection7;

public enum ConnectionState {
    LOADING, DISABLED, CONNECTING, CONNECTED, DISCONNECTING, AUTH_ERROR;
}
