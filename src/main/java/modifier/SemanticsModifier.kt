/*
 * Wraps a list of SemanticsBase entries as a modifier element that is compared by the contents of
 * the list.
 */
package modifier

import semantics.SemanticsBase

class SemanticsModifier(val configuration: List<SemanticsBase>) : Modifier.ElementModifier() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SemanticsModifier) return false

        // List equality depends on order, so the same entries in a different order make unequal
        // modifiers.
        if (configuration != other.configuration) return false

        return true
    }

    override fun hashCode(): Int {
        return configuration.hashCode()
    }

    override fun toString(): String {
        return "SemanticsModifier(configuration=$configuration)"
    }

}
