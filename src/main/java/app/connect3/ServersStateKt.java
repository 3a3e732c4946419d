package app.connect3;

import kotlin.jvm.functions.Function1;

public abstract class ServersStateKt {
    public static final ServerListViewState applyTransform(ServerListViewState serverListViewState, Function1<? super Events, Events> transform) {
        // The five fields after events keep their values, so only events is replaced.
        return serverListViewState.copy(transform.invoke(serverListViewState.getEvents()), serverListViewState.getShowCloseAd(), serverListViewState.isVipUser(), serverListViewState.isUpdating(), serverListViewState.getMpfTogglesForViewState(), serverListViewState.getShowNativeBannerAd());
    }
}
