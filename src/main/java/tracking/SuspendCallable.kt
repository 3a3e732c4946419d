package tracking

/**
 * Records one analytics event: its name and its properties.
 */
interface SuspendCallable {
    suspend fun call(params: String, triggerType: Map<String, Any>)
}
