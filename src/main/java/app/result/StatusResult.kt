package app.result

/**
 * A value whose value is itself a value (a Value<Value<T>>, such as a conditional value whose
 * options are values): reducing it reduces [value], then the value that gives (FlowMapper).
 */
data class StatusResult(val value: Status<*>) : Status.Pending() {
    fun status(): Status<*> = value
}

/** The names that the content's serializers and handlers give it. */
typealias FlattenedValue = StatusResult
typealias Outcome = StatusResult
typealias ResultItem = StatusResult
typealias Action = StatusResult

/** A value of the content (ValueSerializer's). */
typealias Value<T> = Status<T>
