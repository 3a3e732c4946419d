/*
 * ViewModel for server selection that passes UI events to an ActionDispatcher and exposes the
 * state flow read once from the StateHolder. Construction clears the dispatcher; keyboard
 * visibility becomes the dispatcher's flag, a picked server dispatches a start, confirm dispatches
 * a reset, and dismiss deactivates the dispatcher before clearing the navigator's selection.
 */
package app.selrerel;

import app.state3.ActionDispatcher;
import app.state3.ServiceActions;
import app.state3.StateHolder;

import app.ui.serverlist.ServerListScreen;

import ui.keyboard.KeyboardVisibilityListener;

import kotlinx.coroutines.flow.Flow;

import androidx.lifecycle.ViewModel;

public final class ServerSelectionViewModel extends ViewModel implements KeyboardVisibilityListener {

    private final ActionDispatcher controller;

    private final ServiceActions navigator;

    private final Flow state;

    public ServerSelectionViewModel(StateHolder state, ActionDispatcher controller, ServiceActions navigator) {
        this.controller = controller;
        this.navigator = navigator;
        this.state = state.getState();
        // Runs on every construction, so each new ViewModel begins from a cleared dispatcher.
        controller.dispatchClear();
    }

    @Override  // ui.keyboard.KeyboardVisibilityListener
    public void onVisibilityChanged(boolean enabled) {
        controller.setFlag(enabled);
    }

    public final Flow getState() {
        return this.state;
    }

    public final void onServerSelectionChanged(ServerListScreen.ServerPickState serverPickState) {
        // Pick states other than SERVER_PICKED are ignored.
        if (serverPickState == ServerListScreen.ServerPickState.SERVER_PICKED) {
            controller.dispatchStart();
        }
    }

    public final void onDismiss() {
        // Deactivation comes before the navigator clears the selection.
        controller.setActive(false);
        navigator.clearSelection();
    }

    public final void onConfirm() {
        controller.dispatchReset();
    }
}
