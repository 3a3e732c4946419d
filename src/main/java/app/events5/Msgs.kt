package app.events5

fun create(state: Any?, commands: List<Cmd> = emptyList()): Update {
    return Update(
        state = state,
        commands = commands,
    )
}

fun createWith(state: Any?, action: Cmd): Update {
    return create(state = state, commands = listOf(action))
}

/**
 * Returns its argument as the state unchanged and issues no commands.
 */
fun identity(): Msg {
    return object : Msg {
        override fun invoke(arg: Any?): Update {
            return create(arg)
        }
    }
}

/**
 * Anonymous classes have no simple name and yield an empty string.
 */
fun Cmd.msgName(): String {
    return this::class.simpleName ?: ""
}

fun Msg.handlerName(): String {
    return this::class.simpleName ?: ""
}

/**
 * Existing commands stay first; the new ones run after them.
 */
fun Update.append(commands: List<Cmd>): Update {
    return create(state = state, commands = this.commands + commands)
}

fun Update.appendOne(action: Cmd): Update {
    return append(commands = listOf(action))
}

fun Cmd.asMsg(): Msg {
    return RunCommandsMsg(listOf(this))
}

fun <C : Cmd> List<C>.asCollection(): Msg {
    return RunCommandsMsg(this)
}
