/*
 * Connects an analytics connector to an event publisher and an event logger, and replaces both
 * once the connector becomes available. Until then, handlers passed through getListener go to the
 * initial publisher and are also kept in a pending list while that publisher is a
 * NoopEventListener. When the connector's callback runs, an AnalyticsListener is registered under
 * origin "clx", or "crash" if that fails. On success, the pending handlers are copied into a
 * batcher. The listener then sends "clx"-origin events to a 500 ms DeferredEventLogger and all
 * other events to the batcher, and these two replace the publisher and logger under the instance
 * lock.
 */
package app.analytics4;

import connector.AnalyticsConnector;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import logging.Logger;

import eventlog.AnalyticsEventAdapter;
import eventlog.AnalyticsEventBatcher;
import eventlog.DeferredEventLogger;
import eventlog.DefaultEventLogger;
import eventlog.EventLogger;

import listeners.AnalyticsEventHandler;
import listeners.EventListener2;
import listeners.NoopEventListener;

import analytics.AnalyticsConnectorApi;
import analytics.AnalyticsConnectorApi.ListenerRegistration;

public class AnalyticsBridge {
  private final AnalyticsConnector connector;

  /**
   * Replaced by the batcher after a successful registration; volatile so that reads outside the
   * lock see the new value.
   */
  private volatile EventListener2 publisher;
  /**
   * Guarded by the instance lock and read once, when the connector becomes available; entries are
   * never removed.
   */
  private final List pendingListeners;
  /**
   * Volatile because the wrapper from getEventLogger reads it on every call without taking the
   * lock.
   */
  private volatile EventLogger eventLogger;

  public AnalyticsBridge(AnalyticsConnector connector) {
    this(
        connector,
        new NoopEventListener(),
        new DefaultEventLogger());
  }

  public AnalyticsBridge(
      AnalyticsConnector connector,
      EventListener2 publisher,
      EventLogger eventLogger) {
    this.connector = connector;
    this.publisher = publisher;
    this.pendingListeners = new ArrayList();
    this.eventLogger = eventLogger;
    // Runs last so that every field is already set when the availability callback reads or
    // replaces it.
    this.registerListener();
  }

  private void registerListener() {
    this.connector.whenAvailable(connectorApi -> {
      Logger.getLogger().debug("AnalyticsConnector now available.");
      AnalyticsConnectorApi connectorApiDelegate = (AnalyticsConnectorApi) connectorApi.get();
      final AnalyticsEventAdapter adapter = new AnalyticsEventAdapter(connectorApiDelegate);
      final AnalyticsListener analyticsListener = new AnalyticsListener();

      // A null registration leads to the warning branch, and the bridge keeps its original
      // publisher and logger.
      final ListenerRegistration listenerRegistration = registerCrashlyticsListener(connectorApiDelegate, analyticsListener);
      if (listenerRegistration != null) {
        Logger.getLogger().debug("Registered Firebase Analytics listener.");
        final AnalyticsEventBatcher batcher = new AnalyticsEventBatcher();

        final DeferredEventLogger deferredEventLogger =
            new DeferredEventLogger(adapter, 500, TimeUnit.MILLISECONDS);

        // Uses the same lock as getListener's wrapper, so no handler can be added between copying
        // the pending list and swapping the publisher.
        synchronized (AnalyticsBridge.this) {
          for (final AnalyticsEventHandler listener : (List<AnalyticsEventHandler>) this.pendingListeners) {
            batcher.add(listener);
          }
          analyticsListener.setAnalyticsListener(batcher);
          analyticsListener.setCrashlyticsListener(deferredEventLogger);
          this.publisher = batcher;
          this.eventLogger = deferredEventLogger;
        }
      } else {
        Logger.getLogger().warning("Could not register Firebase Analytics listener; "
            + "a listener is already registered.");
      }
    });
  }

  /**
   * Tries the "clx" origin first and falls back to "crash"; returns null only if both
   * registrations return null.
   */
  private static ListenerRegistration registerCrashlyticsListener(
      AnalyticsConnectorApi connectorApiDelegate, AnalyticsListener analyticsListener) {
    ListenerRegistration listenerRegistration =
        connectorApiDelegate.register("clx", analyticsListener);

    if (listenerRegistration == null) {
      Logger.getLogger().debug("Could not register AnalyticsConnectorListener with Crashlytics origin.");
      listenerRegistration =
          connectorApiDelegate.register("crash", analyticsListener);
      if (listenerRegistration != null) {
        Logger.getLogger().warning("A new version of the Google Analytics for Firebase SDK is now available. "
            + "For improved performance and compatibility with Crashlytics, please update to the "
            + "latest version.");
      }
    }
    return listenerRegistration;
  }

  /**
   * Callers get a wrapper, not the field, so a logger obtained before the swap forwards to the
   * deferred logger afterwards.
   */
  public EventLogger getEventLogger() {
    return (name, params) -> {
      this.eventLogger.logEvent(name, params);
    };
  }

  public EventListener2 getListener() {
    return (event) -> {
      synchronized (AnalyticsBridge.this) {
        // Handlers registered before the connector is available are kept and handed to the batcher later.
        if (this.publisher instanceof NoopEventListener) {
          this.pendingListeners.add(event);
        }
        // A handler that was kept pending is still published to the current publisher right away.
        this.publisher.publish(event);
      }
    };
  }
}
