/*
 * Adapts a SubscriptionFlowFactory to Headers, converting each name and value to String; names()
 * is cached after its first call, while entries are rebuilt on every access.
 */
package app.headers

class HeadersImpl(private val source: SubscriptionFlowFactory) : Headers {

    override val caseInsensitiveName: Boolean
        get() = true

    override fun get(name: String): String? = source.firstValue(name)?.toString()

    /**
     * Built without synchronization on the first names() call; the LinkedHashSet drops repeated
     * names and keeps first-seen order.
     */
    private val namesLazy = lazy(LazyThreadSafetyMode.NONE) {
        val size = source.size()
        val result: MutableSet<String> = LinkedHashSet(size)
        for (i in 0 until size) {
            val name = source.nameAt(i)
            result += name.toString()
        }
        result
    }

    // Returns null instead of an empty list when the header is absent.
    override fun getAll(name: String): List<String>? {
        return source.allValues(name).map(CharSequence::toString).toList().takeIf { it.isNotEmpty() }
    }

    override fun names(): Set<String> = namesLazy.value

    override val entries: Set<Map.Entry<String, List<String>>>
        get() {
            // Gives one entry per index holding only that index's value; each entry keeps identity
            // equality, so toSet keeps repeated names as separate entries.
            return (0 until source.size()).map { index ->
                object : Map.Entry<String, List<String>> {
                    override val key: String
                        get() = source.nameAt(index).toString()

                    override val value: List<String>
                        get() = listOf(source.valueAt(index).toString())
                }
            }.toSet()
        }
}
