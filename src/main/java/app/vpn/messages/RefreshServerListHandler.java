/*
 * Handles a tap on refresh in the server list. The state is copied with true in the updating
 * position. Three commands follow: GetServerListCmd, a ScreenModel that carries an Event, and a
 * KeyValueCmd, the last two built from the same event name string. One shared instance is exposed.
 */
package app.vpn.messages;

import app.events5.MessageFunction;
import app.events5.Msgs;
import app.events5.Update;

import app.connect3.ServerListTabViewState;

import app.command6.GetServerListCmd;
import app.command6.KeyValueCmd;
import app.command6.ScreenModel;

import analytics3.Event;
import analytics3.NameValidator;

import kotlin.collections.CollectionsKt;

/** Message types for server list functionality. Features: Server refresh, tab selection, state updates, event logging */

public final class RefreshServerListHandler implements MessageFunction {
    public static final RefreshServerListHandler INSTANCE = new RefreshServerListHandler();

    private RefreshServerListHandler() {}

    public Update reduce(ServerListTabViewState state) {
        ServerListTabViewState copiedState = ServerListTabViewState.copy(
                state,
                null, null, null, false,
                true,
                null, false, null,
                false,
                495, null
        );

        // The event name goes through NameValidator.validateName before the Event is built, while
        // KeyValueCmd takes the raw string, so both literals must change together.
        ScreenModel logger = new ScreenModel(
                Event.EventFactory.createDefault(Event.factory, NameValidator.validateName("user_tap_refresh_at_server_list"), null, 2, null)
        );

        KeyValueCmd trackerCmd = new KeyValueCmd("user_tap_refresh_at_server_list", null, 2, null);

        return Msgs.create(
                copiedState,
                CollectionsKt.listOf(
                        GetServerListCmd.INSTANCE,
                        logger,
                        trackerCmd
                )
        );
    }

    @Override
    public Object invoke(Object o) {
        return reduce((ServerListTabViewState) o);
    }
}
