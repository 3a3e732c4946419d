package app.subs.usecase

/** The user's current purchases from the store: the callers' other name for [ClockSource]. */
typealias PurchasesProvider = ClockSource
