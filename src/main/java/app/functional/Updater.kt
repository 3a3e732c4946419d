package app.functional

import stateupdate.updateOf

/** The update of a stored state by [update], as a store's step takes it. */
fun <T> updater(update: (T) -> T): UnaryFunction = updateOf(update)
