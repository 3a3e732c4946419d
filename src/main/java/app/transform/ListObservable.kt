package app.transform

/**
 * A conditional value: options in order, each with its condition; the value is the first option
 * whose condition holds (see applyTransformList).
 */
data class ListObservable<T>(val items: List<IndexedItem<T>>)
