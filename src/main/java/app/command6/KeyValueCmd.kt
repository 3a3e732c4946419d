package app.command6

import app.request.NamedExtraBase
import invocation.Invocation

/**
 * Extra defaults to an empty map, so a name alone is enough.
 */
class KeyValueCmd(
    name: String,
    extra: Map<String, Any> = emptyMap()
) : NamedExtraBase(name, extra), ScreenCommand {

    class Builder(invocation: Invocation) : NamedExtraBase.Submitter(invocation)
}
