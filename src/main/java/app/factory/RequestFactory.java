/*
 * Builds message functions that issue commands. One shows the subscription banner, and the other
 * two store app settings built from a screen-start or a screen-stop analytics event.
 * defaultRequest and cachedRequest wrap a one-element list, while retryRequest wraps a single
 * command.
 */
package app.factory;

import app.ads.cmd.AppSettingsStore;
import app.ads.cmd.ShowSubscriptionBannerCmd;
import analytics3.AnalyticsEvents;
import app.events5.MessageFunction;
import app.events5.Msgs;
import kotlin.collections.CollectionsKt;

public abstract class RequestFactory {
    public static final MessageFunction defaultRequest() {
        return Msgs.fromList(CollectionsKt.listOf(ShowSubscriptionBannerCmd.INSTANCE));
    }

    public static final MessageFunction cachedRequest() {
        return Msgs.fromList(CollectionsKt.listOf(new AppSettingsStore(AnalyticsEvents.screenStart())));
    }

    public static final MessageFunction retryRequest() {
        return Msgs.fromMsg(new AppSettingsStore(AnalyticsEvents.screenStop()));
    }
}
