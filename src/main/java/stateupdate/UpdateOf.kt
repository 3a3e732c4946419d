package stateupdate

import app.functional.UnaryFunction

/**
 * The store update that replaces the stored state of type [T] by what [update] returns for it.
 */
@Suppress("UNCHECKED_CAST")
fun <T> updateOf(update: (T) -> T): UnaryFunction = UnaryFunction { update(it as T) }
