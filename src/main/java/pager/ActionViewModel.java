/*
 * Starts a view model with a default ServerListViewState and, on submitQuery, dispatches two
 * messages for the query in a fixed order.
 */
package pager;

import analytics3.Event;
import analytics3.NameValidator;
import app.command5.MapParamsCmd;
import app.command5.SettingsViewModel;
import app.command5.ViewModelConfig;
import app.connect3.ServerListViewState;
import app.events5.Msgs;
import app.events5.StateHolderKt;
import app.viewmodel.BaseViewModel;

/**
 * View model that dispatches messages for a submitted query.
 */
public final class ActionViewModel extends BaseViewModel {
    public ActionViewModel(ViewModelConfig viewModelConfig) {
        super(new ServerListViewState(null, false, false, false, null, false, 63, null), viewModelConfig, null, 4, null);
    }

    public final void submitQuery(String query) {
        // First sends an Event whose name comes from NameValidator.validateName(query), wrapped in
        // a SettingsViewModel message.
        StateHolderKt.dispatch(this, Msgs.fromMsg(new SettingsViewModel(
            Event.EventFactory.createDefault(Event.factory, NameValidator.validateName(query), null, 2, null))));
        // Then sends the unvalidated query in a MapParamsCmd.
        StateHolderKt.dispatch(this, Msgs.fromMsg(new MapParamsCmd(query, null, 2, null)));
    }
}
