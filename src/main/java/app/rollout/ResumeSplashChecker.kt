/*
 * Reports whether the splash state was waiting for a result. It reads the first SplashState from
 * the fetcher, then clears that flag through the step.
 */
package app.rollout

import app.callback2.ValueCallback
import app.flow4.Fetcher
import app.flow4.Step
import app.functional.UnaryFunction
import app.launch2.NoopHandler
import app.launch2.SplashState
import kotlinx.coroutines.flow.first

internal class ResumeSplashChecker(
  private val flow: Fetcher,
  private val consumer: Step
) : ValueCallback {

  override suspend fun invoke(): Boolean {

    val isWaitingOnResult = flow.fetch<SplashState>(NoopHandler.instance).first()
      .isWaitingForResult

    // The flag is consumed: reset it after reading
    consumer.execute(NoopHandler.instance, UnaryFunction { (it as SplashState).copy(isWaitingForResult = false) })

    // Returns the value read before the reset, not the cleared one.
    return isWaitingOnResult
  }
}
