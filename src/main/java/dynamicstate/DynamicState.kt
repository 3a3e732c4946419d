package dynamicstate

/**
 * The dynamic content's state: the values that its elements' actions set (OnUpdateDynamicStateValueMsg) or
 * clear, each under its ref, and that its `@state/<ref>` values read.
 */
data class DynamicState(val values: Map<String, Any> = emptyMap())
