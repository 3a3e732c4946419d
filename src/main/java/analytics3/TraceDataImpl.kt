/*
 * Stores a trace's name and block as given; create adds no validation.
 */
package analytics3

internal data class TraceDataImpl(override val name: String, override val block: suspend TraceScope.() -> Any) : Trace2 {
    companion object DataFactory {
        fun create(traceName: String, block: suspend TraceScope.() -> Any) = TraceDataImpl(traceName, block)
    }
}
