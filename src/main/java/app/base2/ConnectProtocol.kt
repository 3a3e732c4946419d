/*
 * Declares a memberless sealed base type; its subclasses must share this package and module.
 */
package app.base2

sealed class ConnectProtocol
