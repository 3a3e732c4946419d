/*
 * Declares a named StateHolder command with an optional extra map, handled by a
 * NamedExtraBase.Submitter.
 */
package app.command5

import invocation.Invocation
import app.request.NamedExtraBase

class MapParamsCmd(name: String, extra: Map<String, Any?> = emptyMap()) : NamedExtraBase(name, extra),
    StateHolder {
    class MapParamsCmdHandler(invocation: Invocation) : NamedExtraBase.Submitter(invocation)
}
