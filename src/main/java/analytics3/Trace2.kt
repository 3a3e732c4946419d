/*
 * Defines a named trace whose suspend block runs in a TraceScope, with factories that each build a
 * TraceDataImpl.
 */
package analytics3

interface Trace2 {
    val name: String

    val block: suspend TraceScope.() -> Any

    companion object TraceFactory {
        fun withAttributes(
            traceName: String,
            userProperties: List<UserProperty>,
            block: suspend TraceScope.() -> Any,
        ): Trace2 = TraceDataImpl.create(traceName) {
            // Attributes are recorded in list order before the caller's block, and the block's
            // result is the trace's result.
            for (userProperty in userProperties) {
                attribute(userProperty)
            }
            block()
        }

        fun create(traceName: String, block: suspend TraceScope.() -> Any): Trace2 =
            TraceDataImpl.create(traceName, block)

        /**
         * A single-entry list always passes validateAttributes, which throws only above five
         * entries.
         */
        fun withAttribute(
            traceName: String,
            userProperty: UserProperty,
            block: suspend TraceScope.() -> Any,
        ): Trace2 = withAttributes(traceName, TraceAttributes.run { listOf(userProperty).validateAttributes() }, block)

        // Creates a trace with this trace's validated name and a new block
        infix fun Trace2.copyWith(
            block: suspend TraceScope.() -> Any,
        ): Trace2 = TraceDataImpl.create(NameValidator.validateName(name), block)
    }
}
