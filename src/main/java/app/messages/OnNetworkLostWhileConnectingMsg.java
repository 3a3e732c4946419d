/*
 * A stateless singleton message that leaves the connect screen state unchanged and emits two
 * logging commands, one analytics event and one ClickHouse event, under the same event name. Any
 * instance of the class equals any other and the hash is a fixed constant.
 */
package app.messages;

import analytics3.Event;
import analytics3.NameValidator;

import app.connection.command.Command;
import app.connection.command.LogAnalyticsEventCmd;
import app.connection.command.LogClickHouseEventCmd;

import app.events5.MessageFunction;
import app.events5.Msgs;
import app.events5.Update;

import app.state8.ConnectViewState;

import kotlin.collections.CollectionsKt;

public final class OnNetworkLostWhileConnectingMsg implements MessageFunction {

    /**
     * Sole instance; the constructor is private, so equality by class is equivalent to identity.
     */
    public static final OnNetworkLostWhileConnectingMsg INSTANCE = new OnNetworkLostWhileConnectingMsg();

    private OnNetworkLostWhileConnectingMsg() {
    }

    public Update reduce(ConnectViewState connectViewState) {
        Update update;
        // The analytics name passes through NameValidator before becoming an Event, while the
        // ClickHouse command takes the raw string; mask 2 in createDefault leaves the argument
        // after the name at its default.
        update = Msgs.create(connectViewState, CollectionsKt.listOf(new Command[]{new LogAnalyticsEventCmd(Event.EventFactory.createDefault(Event.factory, NameValidator.validateName("no_internet_status_while_connecting"), null, 2, null)), new LogClickHouseEventCmd("no_internet_status_while_connecting")}));
        return update;
    }

    @Override
    public Object invoke(Object o) {
        return reduce((ConnectViewState) o);
    }

    @Override
    public String toString() {
        return "OnNetworkLostWhileConnectingMsg";
    }

    @Override
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof OnNetworkLostWhileConnectingMsg)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return -1485780204;
    }
}
