/*
 * Delegates every Store member to Store.create, starting from the given initial string.
 */
package app.store

class StringStore(
    initial: String = ""
) : Store<String> by Store.create(initial)
