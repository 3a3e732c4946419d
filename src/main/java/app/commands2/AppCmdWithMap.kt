package app.commands2

import app.request.NamedExtraBase
import invocation.Invocation

/**
 * Command identified by its name, carrying extra data.
 */
class AppCmdWithMap(
    commandName: String,
    extra: Map<String, Any?> = emptyMap()
) : AppCommand, NamedExtraBase(commandName, extra) {


    /**
     * Handles [AppCmdWithMap] commands.
     */
    class AppCmdWithMapHandler(invocation: Invocation) : NamedExtraBase.Submitter(invocation)

}
