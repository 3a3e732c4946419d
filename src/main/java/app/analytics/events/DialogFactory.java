/*
 * Builds analytics-logging message functions: createCancelable logs a screen-start event and
 * createConfirmable a screen-stop event, each as a new instance.
 */
package app.analytics.events;

import analytics3.AnalyticsEvents;
import app.events5.MessageFunction;

public abstract class DialogFactory {
    public static final MessageFunction createCancelable() {
        return new OnLogAnalyticsEventMsg(AnalyticsEvents.screenStart());
    }

    public static final MessageFunction createConfirmable() {
        return new OnLogAnalyticsEventMsg(AnalyticsEvents.screenStop());
    }
}
