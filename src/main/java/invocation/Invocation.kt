package invocation

/**
 * Hands on an event: its name and its values. Without values, an empty map is sent.
 */
interface Invocation {

    suspend operator fun invoke(name: String, value: Map<String, Any?> = emptyMap())
}
