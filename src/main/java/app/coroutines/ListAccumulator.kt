package app.coroutines

import java.util.ArrayList

// Holds nothing, a single element, or an ArrayList once a second element is added.
@JvmInline
value class ListAccumulator<E>(private val list: Any? = null) {

    @Suppress("UNCHECKED_CAST")
    operator fun plus(add: E): ListAccumulator<E> {
        // The first element is stored bare, without allocating a list.
        if (list == null) return ListAccumulator(add)
        val arrayList = if (list is ArrayList<*>) {
            list as ArrayList<Any?>
        } else {
            ArrayList<Any?>(4).apply { this.add(list) }
        }
        // Once a list exists, it is appended in place, so earlier accumulators holding it see the
        // new element.
        arrayList.add(add)
        return ListAccumulator(arrayList)
    }
}
