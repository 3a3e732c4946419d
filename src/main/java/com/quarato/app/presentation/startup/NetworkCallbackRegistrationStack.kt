/*
 * Plain runtime exception that carries a message and adds no behavior.
 */
package com.quarato.app.presentation.startup

class NetworkCallbackRegistrationStack(message: String) : RuntimeException(message)
