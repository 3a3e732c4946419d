/*
 * Stateless singleton message. Its update puts into the AppState an event that wraps an
 * ActionLogger for a notification permission screen in FIRST_START mode.
 */
package app.message;

import app.events5.MessageFunction;
import app.events5.Msgs;
import app.events5.Update;
import app.events5.EventFactory;
import app.network.status.StartMode;
import app.permission6.NotificationPermissionScreen;
import app.router.ActionLogger;
import home.AppState;

/**
 * Message that opens the notification permission screen in first-start mode.
 */
public final class FirstStartMsgHandler implements MessageFunction {
  public static final FirstStartMsgHandler INSTANCE = new FirstStartMsgHandler();

  private FirstStartMsgHandler() {}

  public Update handle(AppState appState) {
    final NotificationPermissionScreen onEnter = new NotificationPermissionScreen(StartMode.FIRST_START);
    // Mask 123 is binary 1111011: only bit 2 is clear, so only the third field is replaced by the
    // new event.
    final AppState newAppState = AppState.copy$default(appState, null, false, EventFactory.create(new ActionLogger(onEnter)), null, false, false, false, 123, null);
    return Msgs.create(newAppState);
  }

  @Override
  public Object invoke(Object o) {
    return handle((AppState) o);
  }
}
