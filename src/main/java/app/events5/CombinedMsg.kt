/*
 * Runs several messages as one, feeding each message the state that the previous one produced.
 */
package app.events5

data class CombinedMsg(
    val msgs: List<Msg>,
) : MessageFunction<Any> {

    override fun invoke(arg: Any): Update {
        var current = create(arg)
        for (m in msgs) {
            @Suppress("UNCHECKED_CAST")
            val next = (m as MessageFunction<Any>)(current.state)
            // Earlier commands stay ahead of later ones, while the state comes from the latest
            // message.
            current = next.copy(commands = current.commands + next.commands)
        }
        return current
    }
}
