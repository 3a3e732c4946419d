package app.events5

/*
 * The other forms in which messages build their Update, as their callers write them.
 */

/** The state with no commands. */
fun stateless(state: Any): Update = create(state)

/** The state and one command to run. */
fun statefulAction(state: Any, action: Action2): Update = createWith(state, action)

/** The state and the commands to run, as update(state, commands). */
fun update(state: Any, commands: List<Action2> = emptyList()): Update = create(state, commands)

fun Any.asUpdate(): Update = create(this)

fun Any.withCommand(action: Action2): Update = createWith(this, action)

fun Any.withCommands(commands: List<Action2>): Update = create(this, commands)

/** The simple class name, for toString of messages and commands. */
fun describe(named: Any): String = named::class.simpleName ?: ""

/** A new event delivering this content once. */
fun <T> eventOf(content: T): Consumer<T> = OneTimeEvent(content)

fun <T> T.asEvent(): Consumer<T> = OneTimeEvent(this)

/** The name a StopMarker command shows: its simple class name. */
fun stopMarkerToString(marker: StopMarker): String = describe(marker)
