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

    /** The form the decompiled Java callers name (Kotlin's synthetic default constructor): no extra given, none. */
    constructor(commandName: String, extra: Map<String, Any?>?, mask: Int, marker: Any?) : this(commandName, extra ?: emptyMap())


    /**
     * Handles [AppCmdWithMap] commands.
     */
    class AppCmdWithMapHandler(invocation: Invocation) : NamedExtraBase.Submitter(invocation)

}
