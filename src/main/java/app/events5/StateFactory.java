package app.events5;

import velvevio.Flow3;

/**
 * Builds a state Flow3, given the onEventInit action.
 */
public interface StateFactory {
    Flow3 createState(Action2 onEventInit);
}
