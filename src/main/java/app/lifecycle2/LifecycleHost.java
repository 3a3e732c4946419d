/*
 * Offers registration of focus and activity lifecycle handlers, the current activity and
 * application context, the foreground flag and a settable entry state. It also has two waits in
 * Kotlin suspend-function form, each taking a continuation that receives a Boolean.
 */
package app.lifecycle2;

import android.app.Activity;
import android.content.Context;

import kotlin.coroutines.Continuation;

public interface LifecycleHost {
  void addApplicationLifecycleHandler(ApplicationFocusHandler listener);
  void removeApplicationLifecycleHandler(ApplicationFocusHandler listener);

  void addActivityLifecycleHandler(ActivityLifecycleHandler listener);
  void removeActivityLifecycleHandler(ActivityLifecycleHandler listener);

  Activity getCurrent();
  Context getAppContext();

  boolean isInForeground();
  void setEntryState(EntryState entryState);
  EntryState getEntryState();

  Object waitUntilSystemConditionsAvailable(Continuation<? super Boolean> continuation);
  Object waitUntilActivityReady(Continuation<? super Boolean> continuation);
}
