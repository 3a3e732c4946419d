package modifier

/**
 * Keeps a list of Modifiers (in order) as a single composite Modifier.
 */
class FlatCombinedModifier(val items: List<Modifier>) : Modifier() {
    override fun then(other: Modifier): Modifier {
        // Appends instead of nesting, so chained calls stay one flat list in call order; the empty
        // modifier leaves the chain unchanged.
        return if (other === Modifier) this else FlatCombinedModifier(items + other)
    }

    /**
     * Returns `true` if this object is equal to the [other] object.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FlatCombinedModifier) return false
        val otherModifier = other as FlatCombinedModifier
        // Order-sensitive: the same items in another order compare unequal.
        return items == otherModifier.items
    }

    /**
     * Returns the hash code value for this object.
     */
    override fun hashCode(): Int {
        return items.hashCode()
    }

    /**
     * Returns a string representation listing the combined modifiers.
     */
    override fun toString(): String {
        return "FlatCombinedModifier(modifiers=$items)"
    }
}
