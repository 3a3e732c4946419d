/*
 * Singleton message that requests stopping the service connection by storing a one-time event,
 * wrapping ServiceCommand.StopConnection, in the connect screen state. All instances compare equal
 * and hash to a fixed constant.
 */
package app.messages;

import app.events5.EventFactory;
import app.events5.MessageFunction;
import app.events5.Msgs;
import app.events5.OneTimeEvent;
import app.events5.Update;

import app.router.ActionLogger;

import app.service.command.ServiceCommand;

import app.state8.ConnectViewState;
import app.state8.ConnectViewStateCopy;

public final class OnStopServiceMsg implements MessageFunction {

    public static final OnStopServiceMsg INSTANCE = new OnStopServiceMsg();

    private OnStopServiceMsg() {
    }

    public Update reduce(ConnectViewState connectViewState) {
        ServiceCommand.StopConnection stopConnection;
        OneTimeEvent stopEvent;
        Update update;
        stopConnection = ServiceCommand.StopConnection.INSTANCE;
        // The StopConnection command is wrapped in an ActionLogger, then in a one-time event; mask
        // 1 leaves the factory's second argument at its default.
        stopEvent = EventFactory.create$default(new ActionLogger(stopConnection), null, 1, null);
        // Mask 95 sets bits 0 to 4 and 6, so every field but the sixth keeps its current value and
        // the sixth receives stopEvent; the false given for the seventh is ignored because its bit
        // is set.
        update = Msgs.update$default(ConnectViewStateCopy.copy$default(connectViewState, null, null, null, null, 0, stopEvent, false, 95, null), null, 1, null);
        return update;
    }

    @Override
    public Object invoke(Object o) {
        return reduce((ConnectViewState) o);
    }

    @Override
    public String toString() {
        return "OnStopServiceMsg";
    }

    @Override
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof OnStopServiceMsg)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return 1696825444;
    }
}
