/*
 * Singleton message that hands back the connect screen state unchanged in an update, with its name
 * taken from Msgs.handlerName.
 */
package app.messages;

import app.events5.MessageFunction;
import app.events5.Msgs;
import app.events5.Update;

import app.state8.ConnectViewState;

public final class OnResetMsg implements MessageFunction {

    public static final OnResetMsg INSTANCE = new OnResetMsg();

    private OnResetMsg() {
    }

    public Update reduce(ConnectViewState connectViewState) {
        Update update;
        // Mask 1 leaves the second argument at its default, so only the current state is supplied.
        update = Msgs.update$default(connectViewState, null, 1, null);
        return update;
    }

    @Override
    public Object invoke(Object o) {
        return reduce((ConnectViewState) o);
    }

    @Override
    public String toString() {
        return Msgs.handlerName(this);
    }
}
