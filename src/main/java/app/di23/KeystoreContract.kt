package app.di23

/** Gives the Super protocol servers' certificate (or another key) when a connection needs it. */
typealias KeystoreContract<T> = suspend () -> T
