/*
 * Hands out sequential Long ids. Each instance counts on its own from 1.
 */
package app.ids

class IdGenerator {
    private var nextId: Long = 1

    fun nextId(): Long {
        // Returns the current value and then increments it, so the first call gives 1 and the
        // second gives 2.
        return nextId++
    }

    companion object
}
