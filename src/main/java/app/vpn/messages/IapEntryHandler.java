/*
 * Decides what happens when a server entry is chosen. While the list is updating, it puts an event
 * into a copied state that opens a DialogScreen with UpdatingDialogContent. For a premium server
 * and a non-VIP user, the event instead opens a FentenoScreen built from a fixed source string and
 * the state's placement id. Otherwise the state is kept and a StateUpdateCmd for the server is
 * issued. The first two paths return a copied state and no command.
 */
package app.vpn.messages;

import app.events5.EventFactory;
import app.events5.MessageFunction;
import app.events5.Msgs;
import app.events5.Update;

import app.connect3.Server;
import app.connect3.ServerListTabViewState;

import app.command6.StateUpdateCmd;

import app.dialog.DialogScreen;
import app.dialog.content.UpdatingDialogContent;

import app.fenteno.entities.FentenoScreen;

import app.router.ActionLogger;

/** Message types for server list functionality. Features: Server refresh, tab selection, state updates, event logging */
public final class IapEntryHandler implements MessageFunction {
    private final Server server;

    public IapEntryHandler(Server server) {
        this.server = server;
    }

    public Update reduce(ServerListTabViewState state) {
        // The updating check comes first, so a premium server picked during an update still gets
        // the dialog, not the FentenoScreen.
        if (state.isUpdating()) {
            DialogScreen iap = new DialogScreen(UpdatingDialogContent.INSTANCE);

            ServerListTabViewState copiedState = ServerListTabViewState.copy(
                    state,
                    null, null, null, false,
                    false,
                    EventFactory.create(new ActionLogger(iap), null, 1, null),
                    false,
                    null, false,
                    479, null
            );

            return Msgs.of(copiedState, null, 1, null);
        }

        if (server.isPremium() && !state.isVipUser()) {
            FentenoScreen screen = new FentenoScreen(
                    "billing_iap_page_enter_from_server",
                    state.getFentenoPlacementId(),
                    false
            );

            ServerListTabViewState copiedState = ServerListTabViewState.copy(
                    state,
                    null, null, null, false,
                    false,
                    EventFactory.create(new ActionLogger(screen), null, 1, null),
                    false,
                    null, false,
                    479, null
            );
            return Msgs.of(copiedState, null, 1, null);
        }

        return Msgs.createWith(state, new StateUpdateCmd(server));
    }

    @Override
    public Object invoke(Object o) {
        return reduce((ServerListTabViewState) o);
    }
}
