/*
 * ActivityLifecycleHandler with empty methods, so subclasses override only the callbacks they
 * need.
 */
package app.lifecycle2;

import android.app.Activity;

public class ActivityLifecycleAdapter implements ActivityLifecycleHandler {
  @Override
  public void onActivityAvailable(Activity activity) {}
  @Override
  public void onActivityStopped(Activity activity) {}
}
