/*
 * Closed set of connect modes, of which only a none mode is defined.
 */
package app.connect3

sealed class ConnectMode {
    object ConnectModeNone : ConnectMode()
}
