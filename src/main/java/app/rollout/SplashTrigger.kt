/*
 * Runs the splash event trigger when invoked as a settings function.
 */
package app.rollout

import feed.sync.SplashEventTrigger

internal class SplashTrigger(
  private val trigger: SplashEventTrigger,
) : SettingsFunction {

  override suspend fun invoke() {
    trigger()
  }
}
