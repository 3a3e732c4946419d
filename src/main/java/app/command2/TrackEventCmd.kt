/*
 * Command with a name and extras, empty by default. Its Factory submits through an invocation.
 */
package app.command2

import app.request.NamedExtraBase
import invocation.Invocation

class TrackEventCmd(
    name: String,
    extra: Map<String, Any?> = emptyMap()
) : NamedExtraBase(name, extra), ActionContract {
    class Factory(invocation: Invocation) : NamedExtraBase.Submitter(invocation)
}
