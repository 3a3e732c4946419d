/*
 * Decides whether to skip the splash screen on app resume, logging the check and its outcome.
 */
package app.rollout

import app.callback2.ValueCallback
import app.subscription3.DeeplinkSource
import kotlinx.coroutines.flow.first
import logging.logD

internal class SplashSkipCheck(
  private val check: ValueCallback,
  private val fallbackFlow: DeeplinkSource,
) : SettingsUpdater {

  override suspend fun invoke(): Boolean {

    logD { "Checking if should skip splash screen launch on app resume" }

    // The || short-circuits, so the deeplink source is collected only when the callback returns
    // false.
    val shouldSkip = check() || fallbackFlow().first()

    logD { "Skip splash screen launch on app resume: $shouldSkip" }

    return shouldSkip
  }
}
