package index

/** Marks where a list item of the help texts' HTML began, until the item's bullet or number replaces it. */
sealed class IndexSpan

/** An item of an unordered list. */
class CmpScreenCheck : IndexSpan()

/** An item of an ordered list, with its number. */
class IntIndex(val value: Int) : IndexSpan()
