/*
 * Command holding a name and an extra map (empty by default), sent through
 * NamedExtraBase.Submitter.
 */
package app.startup

import app.request.NamedExtraBase
import invocation.Invocation

class NamedExtraCmd(name: String, extra: Map<String, Any?> = emptyMap()) :
    NamedExtraBase(name, extra), MonitorBackgroundActionRequestCmd {

    class Sender(invocation: Invocation) : NamedExtraBase.Submitter(invocation)
}
