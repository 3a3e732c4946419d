package app.events5

data class RunCommandsMsg(
  /**
   * Commands to run.
   */
  private val commands: List<Any?>
) : MessageFunction {
  /**
   * The incoming state and the stored commands are handed to Msgs.create together.
   */
  override fun invoke(state: Any?): Update = Msgs.create(state, commands)
}
