package app.events5

/**
 * The state must not be null, but command entries may be.
 */
data class Update(
  /**
   * The next state.
   */
  val state: Any,

  /**
   * Commands to run.
   */
  val commands: List<Any?>
)
