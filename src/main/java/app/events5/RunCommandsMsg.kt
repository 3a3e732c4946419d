package app.events5

data class RunCommandsMsg(
  /**
   * Commands to run.
   */
  private val commands: List<Action2>
) : MessageFunction<Any> {
  /**
   * The incoming state and the stored commands are handed to create together.
   */
  override fun invoke(state: Any): Update = create(state, commands)
}
