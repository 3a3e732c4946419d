package app.transform

/**
 * One option of a ListObservable: item, chosen while param holds.
 */
data class IndexedItem<T>(val param: BooleanParam, val item: T)
