/*
 * Handles an activity's HMS notification-open intent, in Kotlin suspend-function form, with a
 * continuation that completes with Unit.
 */
package app.notification2;

import android.app.Activity;
import android.content.Intent;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public interface HmsNotificationHandler {
  Object handleHMSNotificationOpenIntent(
          Activity activity,
          Intent intent,
          Continuation<? super Unit> continuation
  );
}
