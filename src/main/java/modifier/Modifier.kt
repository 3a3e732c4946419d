package modifier

sealed class Modifier {

    sealed class ElementModifier : Modifier()

    /**
     * Chaining the empty modifier returns this unchanged; anything else is wrapped with this
     * first.
     */
    open fun then(other: Modifier): Modifier =
        if (other === Modifier) {
            this
        } else {
            FlatCombinedModifier(listOf(this, other))
        }

    // The empty modifier: combining with it yields the other modifier unchanged.
    companion object : Modifier() {
        override fun then(other: Modifier): Modifier = other
        override fun toString(): String = "Modifier"
    }
}
