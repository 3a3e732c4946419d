package app.rollout

import app.callback2.CheckIfShouldSkipSplashOnResuming
import app.flow4.StateManager
import app.flow4.StateMutator
import app.launch2.NoopHandler
import kotlinx.coroutines.flow.first

internal class ResumeSplashChecker(
  private val flow: StateManager,
  private val consumer: StateMutator
) : CheckIfShouldSkipSplashOnResuming {

  override suspend fun invoke(): Boolean {

    // Takes a single snapshot of the state; the flag is read before the reset below.
    val isWaitingOnResult = flow.observe(NoopHandler).first()
      .isWaitingForResult

    // The flag is consumed: reset it after reading
    consumer.invoke(NoopHandler) { copy(isWaitingForResult = false) }

    return isWaitingOnResult
  }
}
