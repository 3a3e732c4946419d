/*
 * Builds two analytics-logging messages, one wrapping the screen-start event and one wrapping the
 * screen-stop event, each call making a new message.
 */
package app.action;

import analytics3.AnalyticsEvents;

import app.events5.MessageFunction;

public abstract class StateFlowProviders {

    public static final MessageFunction createRetryState() {
        return new OnLogAnalyticsEventMsg(AnalyticsEvents.screenStart());
    }

    public static final MessageFunction createDefaultState() {
        return new OnLogAnalyticsEventMsg(AnalyticsEvents.screenStop());
    }
}
