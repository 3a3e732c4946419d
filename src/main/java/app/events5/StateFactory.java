package app.events5;

import kotlinx.coroutines.flow.Flow;

/**
 * Builds a state Flow, given the onEventInit action.
 */
public interface StateFactory {
    Flow createState(Action2 onEventInit);
}
