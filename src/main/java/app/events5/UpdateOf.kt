package app.events5

/** The state with no commands, in the form `update(state)` that the IP info screen's messages write. */
fun update(state: Any): Update = create(state)
