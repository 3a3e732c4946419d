package app.ads.banner2;

import app.command4.ControlNativeBannerAdVisibilityCmd;
import app.command4.FetchIpInfoCmd;
import app.command4.FlagProvider;
import app.command4.UiEvent;

import app.events5.MessageFunction;
import app.events5.Msgs;
import app.events5.Update;

import app.ipinfo2.IpInfoViewState;

import kotlin.collections.CollectionsKt;

/**
 * Stateless singleton. The state passes through unchanged, and all the work is in the commands it
 * issues.
 */
public final class BannerAdHandler implements MessageFunction {
    public static final BannerAdHandler instance = new BannerAdHandler();

    private BannerAdHandler() {
    }

    /**
     * Builds an Update that keeps the provided IpInfoViewState and issues the banner visibility,
     * flag and IP info commands.
     *
     * @param state the IpInfoViewState to include in the resulting Update
     * @return an Update containing the provided `state` and the three commands
     */
    public Update handleMessage(IpInfoViewState state) {
        // The commands are listed in this fixed order: banner visibility, flag provider, then IP
        // info fetch.
        return Msgs.create(state, CollectionsKt.listOf(new UiEvent[]{ControlNativeBannerAdVisibilityCmd.INSTANCE, FlagProvider.INSTANCE, FetchIpInfoCmd.INSTANCE}));
    }

    @Override
    public Object invoke(Object state) {
        // The cast throws ClassCastException for any state that is not an IpInfoViewState.
        return handleMessage((IpInfoViewState) state);
    }

    @Override
    public String toString() {
        return Msgs.handlerName(this);
    }
}
