package app.analytics4;

import android.os.Bundle;

import analytics.AnalyticsConnectorApi;

import java.util.Locale;

import logging.Logger;

import eventlog.EventSink;

/**
 * Analytics connector listener that routes received events to the
 * {@link EventSink}s registered using
 * {@link #setAnalyticsListener(EventSink)} or
 * {@link #setCrashlyticsListener(EventSink)}.
 */
class AnalyticsListener implements AnalyticsConnectorApi.AnalyticsConnectorListener {

  /**
   * Both sinks are null until set; events routed to a null sink are dropped.
   */
  private EventSink analyticsListener;
  private EventSink crashlyticsListener;

  private static void deliver(EventSink listener, String name, Bundle bundle) {
    if (listener == null) {
      return;
    }
    listener.accept(name, bundle);
  }

  private void routeEvent(String name, Bundle params) {
    // Only params whose "_o" value equals "clx" go to the Crashlytics sink; a missing or different
    // value goes to the analytics sink.
    if ("clx".equals(params.getString("_o"))) {
      deliver(crashlyticsListener, name, params);
    } else {
      deliver(analyticsListener, name, params);
    }
  }

  @Override
  public void onMessageReceived(int messageType, Bundle extras) {
    Logger.getLogger().verbose(
        String.format(Locale.US, "Analytics listener received message. ID: %d, Extras: %s",
            messageType, extras));

    // Messages without extras or without a "name" are ignored.
    if (extras == null) {
      return;
    }

    final String name = extras.getString("name");
    if (name != null) {
      Bundle params = extras.getBundle("params");
      // A missing params bundle becomes an empty one, so routeEvent never sees null.
      if (params == null) {
        params = new Bundle();
      }
      routeEvent(name, params);
    }
  }

  /**
   * Registers an {@link EventSink} which will be notified of non-Crashlytics events.
   *
   * @param listener the listener object
   */
  public void setAnalyticsListener(EventSink listener) {
    analyticsListener = listener;
  }

  /**
   * Registers an {@link EventSink} which will be notified of Crashlytics events.
   *
   * @param listener the listener object
   */
  public void setCrashlyticsListener(EventSink listener) {
    crashlyticsListener = listener;
  }
}
