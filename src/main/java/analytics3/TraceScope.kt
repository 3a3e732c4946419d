package analytics3

/** What the block of a [Trace2] runs in: it can add attributes to the running trace. */
interface TraceScope {
    fun attribute(userProperty: UserProperty)
}
