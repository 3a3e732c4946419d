/*
 * Builders for Update values, which pair a new state with commands to run, plus helpers that merge
 * updates and name commands and messages.
 */
package app.events5

@JvmOverloads
fun create(state: Any, commands: List<Action2> = emptyList()): Update {
    return Update(
        state = state,
        commands = commands,
    )
}

fun createWith(state: Any, action: Action2): Update {
    return create(state = state, commands = listOf(action))
}

/**
 * The state with no commands.
 */
fun noCmds(state: Any): Update = create(state)

@JvmOverloads
fun Any.update(commands: List<Action2> = emptyList()): Update = create(this, commands)

@JvmOverloads
fun Any.of(commands: List<Action2> = emptyList()): Update = create(this, commands)

infix fun Any.with(action: Action2): Update = createWith(this, action)

/**
 * A message that leaves the state unchanged and issues no commands.
 */
fun identity(): MessageFunction<Any> {
    return object : MessageFunction<Any> {
        override fun invoke(arg: Any): Update {
            return create(arg)
        }
    }
}

/**
 * Uses the runtime class's simple name.
 */
fun Action2.msgName(): String {
    return this::class.simpleName ?: ""
}

fun Msg.handlerName(): String {
    return this::class.simpleName ?: ""
}

/**
 * Keeps the state and puts the new commands after the existing ones; for example, [a] appended
 * with [b, c] gives [a, b, c].
 */
fun Update.append(commands: List<Action2>): Update {
    return Update(state = state, commands = this.commands + commands)
}

fun Update.appendOne(action: Action2): Update {
    return append(commands = listOf(action))
}

fun Action2.fromMsg(): MessageFunction<Any> {
    return RunCommandsMsg(listOf(this))
}

fun <C : Action2> List<C>.fromList(): MessageFunction<Any> {
    return RunCommandsMsg(this)
}
