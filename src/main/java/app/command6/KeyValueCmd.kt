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

    /** The form decompiled Java callers name for the constructor with its default: bit 2 of [mask], no extra. */
    constructor(name: String, extra: Map<String, Any>?, mask: Int, marker: Any?) :
        this(name, if (mask and 2 != 0) emptyMap() else extra!!)

    class Builder(invocation: Invocation) : NamedExtraBase.Submitter(invocation)
}
