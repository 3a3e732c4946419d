package app.connect3;

import kotlin.jvm.functions.Function1;

public abstract class ServersStateKt {
    public static final ServerListViewState applyTransform(ServerListViewState serverListViewState, Function1<? super Events, Events> transform) {
        // Mask 62 defaults the five fields after events, so only events is replaced.
        return ServerListViewState.copy$default(serverListViewState, transform.invoke(serverListViewState.getEvents()), false, false, false, null, false, 62, null);
    }
}
