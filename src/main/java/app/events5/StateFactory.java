package app.events5;

import kotlinx.coroutines.flow.Flow;

/**
 * Handler of one command type: builds the cold flow of messages that running the command sends
 * back to the store.
 */
public interface StateFactory<C> {
    Flow<? extends MessageFunction<?>> createState(C action);
}
