package app.util2

import java.util.LinkedList

/**
 * Creates a new list with the [element] appended to the end.
 * The same as [List.plus].
 *
 * @param element to add
 * @return new [List]
 * */
inline operator fun <T> List<T>.plus(element: T): List<T> = (this as Collection<T>).plus(element)

/**
 * Creates a new list without the [removed] elements.
 *
 * @param removed elements to be excluded
 * @return result [List]
 * */
inline operator fun <T> List<T>.minus(removed: List<T>): List<T> = toMutableList().apply { removeAll(removed) }

/**
 * Put the [element] to the beginning of a copy of the list, truncated to [limit].
 * Elements matched by the [match] lambda are replaced with the [element] in place instead.
 *
 * @param element to add
 * @param limit of the list
 * @param match lambda to substitute
 * @return new [List]
 * */
inline fun <T> List<T>.putFirstWithLimit(limit: Int, element: T, match: (T) -> Boolean = { false }): List<T> {
    // A limit of 0 is rejected by this check.
    require(limit > 0) { "Maximum size should be greater than 0." }
    val limitedList = LinkedList(this)
    // Trims from the tail, keeping the first limit elements.
    while (limitedList.size > limit) {
        limitedList.removeLast()
    }
    var isReplaced = false
    // Every matching element is replaced, not only the first, e.g. [a,b,c] with b matched becomes
    // [a,d,c].
    for (index in 0 until limitedList.size) {
        if (match(limitedList[index])) {
            // update
            limitedList[index] = element
            isReplaced = true
        }
    }
    if (!isReplaced) {
        // Makes room so the size stays at limit, e.g. [a,b,c] with limit 3 becomes [d,a,b].
        if (limitedList.size >= limit) limitedList.removeLast()
        limitedList.addFirst(element)
    }
    return limitedList.toList()
}
