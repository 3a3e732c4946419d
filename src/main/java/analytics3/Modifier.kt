package analytics3

/**
 * A modifier takes a trace block and returns a new block that wraps it.
 */
fun interface Modifier : (suspend TraceScope.() -> Any?) -> suspend TraceScope.() -> Any? {
    companion object Composer {
        // Runs the block after the wrapped one and keeps the wrapped block's result
        fun append(block: suspend TraceScope.() -> Any?) =
            Modifier { next ->
                {
                    val result = next()
                    block()
                    result
                }
            }

        // Runs the block before the wrapped one and returns the wrapped block's result
        fun prepend(block: suspend TraceScope.() -> Any?) =
            Modifier { next ->
                {
                    block()
                    next()
                }
            }

        // Each modifier wraps the result of the previous one, in list order
        fun combine(modifiers: List<Modifier>) =
            Modifier { next ->
                modifiers.fold(next) { acc, modifier -> modifier(acc) }
            }

        /**
         * v2 wraps v1, so a block prepended by v2 runs before one prepended by v1.
         */
        fun combine(v1: Modifier, v2: Modifier) = combine(listOf(v1, v2))

        /**
         * The attribute is recorded only after the wrapped block finishes without throwing.
         */
        fun withAttribute(value: String) = append { attribute(UserProperty.of(value)) }
    }
}
