/*
 * Stateless singleton command whose handle casts the incoming BindingResult to
 * ConnectionCommandScope and returns a Flow that emits ConnectModeLog.START_NEW once and then
 * completes. The scope is never read.
 */
package app.connect.params;

import app.events5.BindingResult;
import app.events5.MessageHandler;
import app.service.messages.ConnectModeLog;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

/**
 * Command that emits a single connect message.
 */
public final class StartNewConnectionCmd implements MessageHandler<BindingResult, Object> {

    public static final StartNewConnectionCmd INSTANCE = new StartNewConnectionCmd();

    private StartNewConnectionCmd() {
    }

    public Flow execute(ConnectionCommandScope scope) {
        return FlowKt.flowOf(ConnectModeLog.START_NEW);
    }

    @Override
    public Object handle(BindingResult bindingResult) {
        // The cast throws ClassCastException if any BindingResult other than
        // ConnectionCommandScope is passed in.
        return execute((ConnectionCommandScope) bindingResult);
    }


    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StartNewConnectionCmd)) {
            return false;
        }
        // Any StartNewConnectionCmd equals any other, so a fixed hashCode below stays consistent
        // with equals.
        return true;
    }

    @Override
    public int hashCode() {
        return -334286875;
    }

    @Override
    public String toString() {
        return "StartNewConnectionCmd";
    }
}
