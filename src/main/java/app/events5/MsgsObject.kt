package app.events5

/**
 * The Update helpers in the form their callers name them: Msgs.create(...) from Kotlin, static
 * methods from Java.
 */
object Msgs {

    @JvmStatic
    @JvmOverloads
    fun create(state: Any, commands: List<Action2> = emptyList()): Update = app.events5.create(state, commands)

    /**
     * The form decompiled Java callers name (Kotlin's own synthetic one, which javac cannot call;
     * commands typed Any? so the two differ): no commands given, none.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun `create$default`(state: Any, commands: Any?, mask: Int, marker: Any?): Update =
        create(state, (commands as List<Action2>?) ?: emptyList())

    /** update's form for the same callers: no commands given, none. */
    @JvmStatic
    fun `update$default`(state: Any, commands: Any?, mask: Int, marker: Any?): Update = `create$default`(state, commands, mask, marker)

    @JvmStatic
    fun createWith(state: Any, command: Action2): Update = app.events5.createWith(state, command)

    @JvmStatic
    fun createWithAll(state: Any, commands: List<Action2>): Update = create(state, commands)

    @JvmStatic
    fun createWithEffects(state: Any, commands: List<Action2>): Update = create(state, commands)

    @JvmStatic
    @JvmOverloads
    fun update(state: Any, commands: List<Action2> = emptyList()): Update = create(state, commands)

    @JvmStatic
    @JvmOverloads
    fun of(state: Any, commands: List<Action2> = emptyList()): Update = create(state, commands)

    /** The form decompiled Java callers name for of(state) with its default: no commands given, none. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun of(state: Any, commands: Any?, mask: Int, marker: Any?): Update = `create$default`(state, commands, mask, marker)

    /** The state with no commands. */
    @JvmStatic
    fun stateOnly(state: Any): Update = create(state)

    @JvmStatic
    fun next(state: Any): Update = create(state)

    @JvmStatic
    fun fromState(state: Any): Update = create(state)

    @JvmStatic
    fun withoutCommands(state: Any): Update = create(state)

    /** Existing commands stay first; the given one runs after them. */
    @JvmStatic
    fun append2L(update: Update, action: Action2): Update = update.appendOne(action)

    @JvmStatic
    fun identity(): MessageFunction<Any> = app.events5.identity()

    /** A message that leaves the state as it is and runs the command. */
    @JvmStatic
    fun fromMsg(action: Action2): MessageFunction<Any> = action.fromMsg()

    @JvmStatic
    fun toMsg(action: Action2): MessageFunction<Any> = action.fromMsg()

    @JvmStatic
    fun fromList(commands: List<Action2>): MessageFunction<Any> = commands.fromList()

    /** The simple class name; anonymous classes give an empty string. */
    @JvmStatic
    fun msgName(named: Any): String = named::class.simpleName ?: ""

    @JvmStatic
    fun handlerName(named: Any): String = named::class.simpleName ?: ""
}
