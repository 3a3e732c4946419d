/*
 * Command carrying an event name and an extras map, empty by default; @JvmOverloads also gives
 * Java callers a name-only constructor.
 */
package app.connection.command

import app.request.NamedExtraBase
import invocation.Invocation

class LogClickHouseEventCmd @JvmOverloads constructor(
    name: String,
    extra: Map<String, Any?> = emptyMap()
) : NamedExtraBase(name, extra), Command {

    class LogClickHouseEventCmdFactory(invocation: Invocation) : NamedExtraBase.Submitter(invocation)
}
