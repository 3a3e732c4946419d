package app.rollout

import app.billing2.LabelProvider
import app.config.entities.AppUpdateInfo
import app.flow4.Fetcher
import app.launch2.NoopHandler
import app.launch2.SplashState
import kotlinx.coroutines.flow.first

/** Checks if the label of the given update info is among the dismissed hashes of the splash state */
internal class ShownScreensChecker(
  private val stateProvider: LabelProvider,
  private val stateManager: Fetcher,
) : ConfigUpdateStep {

  /**
   * True when this update's label is already among dismissed hashes; only the first state emission
   * is checked, later changes ignored.
   */
  override suspend fun apply(input: AppUpdateInfo): Boolean {

    val currentScreenHash = stateProvider.getLabel(input)

    return stateManager.fetch<SplashState>(NoopHandler.instance)
      .first()
      .dismissedHashes
      .contains(currentScreenHash)
  }
}
