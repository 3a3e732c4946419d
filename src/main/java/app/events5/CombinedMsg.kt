package app.events5

data class CombinedMsg(
    val msgs: List<Msg>,
) : Msg {

    override fun invoke(arg: Any?): Update {
        var current = create(arg)
        for (m in msgs) {
            val next = m(current.state)
            // Each message sees the previous state; commands accumulate in list order.
            current = next.copy(commands = current.commands + next.commands)
        }
        return current
    }
}
