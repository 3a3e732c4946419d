/*
 * View model that exposes a WindowsState flow and forwards screen actions to an ActionDispatcher
 * and to StatusActions. Construction has side effects: it marks the dispatcher active and
 * dispatches IndexOfSelectedReducer.instance to the ActionSink. Each new instance therefore
 * triggers both calls once. Every public method forwards to one dispatcher or controller call.
 */
package app.screen;

import androidx.lifecycle.ViewModel;
import app.browser.WindowsState;
import app.reducers.IndexOfSelectedReducer;
import app.state3.ActionDispatcher;
import app.state3.ActionSink;
import app.state3.StateHolder;
import app.state3.StatusActions;
import kotlinx.coroutines.flow.Flow;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class ScreenViewModel extends ViewModel {
    private final ActionDispatcher repository;
    private final StatusActions controller;
    private final Flow<WindowsState> state;

    public ScreenViewModel(@NotNull ActionDispatcher repository,
                               @NotNull StatusActions controller,
                               @NotNull StateHolder stateHolder,
                               @NotNull ActionSink settings) {
        super();
        this.repository = repository;
        this.controller = controller;
        // Unchecked generic cast: element types are not checked here, so a mismatch shows up only
        // as a ClassCastException when values are used.
        this.state = (Flow<WindowsState>) stateHolder.getState();
        repository.setActive(true);
        settings.dispatch(IndexOfSelectedReducer.instance);
    }

    @NotNull
    public final Flow<WindowsState> getState() {
        return this.state;
    }

    public final void stop() {
        controller.appendItemWithId();
    }

    public final void refresh() {
        repository.dispatchStop();
    }

    public final void onItemsLoaded(@NotNull List items) {
        // Only an empty list triggers appendItem; a non-empty list does nothing.
        if (items.isEmpty()) {
            controller.appendItem();
        }
    }

    public final void seekTo(long position) {
        controller.selectItem(position);
    }

    public final void setTimeout(long id) {
        controller.removeItem(id);
    }
}
