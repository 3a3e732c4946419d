/*
 * Processes an intent with a context, in Kotlin suspend-function form, with a continuation that
 * completes with Unit.
 */
package app.notification2;

import android.content.Context;
import android.content.Intent;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public interface IntentProcessor {
  Object processFromContext(
          Context context,
          Intent intent,
          Continuation<? super Unit> continuation);
}
