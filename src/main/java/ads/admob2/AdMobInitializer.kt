/*
 * Initialises the AdMob ads platform and reports when that attempt is done. A fetch request is
 * cast to a FragmentNavHost and passed to initializeAds. That method wraps the consent step in an
 * "ads_init_admob" load action and hands the action to the config command to run. Its CacheResult
 * is then reduced to Unit, and a signal goes out on initState.
 */
package ads.admob2

import admobsupport.recordResult
import ads.appopen.Fetcher
import ads.init.AdsInitStep
import app.router.WaitRequest
import cache.CacheResult
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import logging.debug
import logging.identity
import monitoring.MonitorBackgroundActionRequestCmd
import navigation.host.FragmentNavHost
import tracking.itemLoad

internal class AdMobInitializer constructor(
  private val consentSource: AdsInitStep,
  private val config: MonitorBackgroundActionRequestCmd,
) : Fetcher {

  /**
   * replay = 1 keeps the last signal, so a collector that subscribes after initialisation has
   * finished still receives it at once.
   */
  private val resultFlow = MutableSharedFlow<Unit>(replay = 1)
  val initState = resultFlow.asSharedFlow()

  /**
   * Throws ClassCastException if the request is not a FragmentNavHost.
   */
  override suspend fun fetch(r: WaitRequest): Result<Unit> = initializeAds(r as FragmentNavHost)

  suspend fun initializeAds(host: FragmentNavHost): Result<Unit> {
    debug { "Initialising AdMob sdk with: ${host.hostActivity::class.simpleName}".identity() }
    return initializeAdMob().map { }
      .also { debug { "AdMob ad initialization result: $it".identity() } }
  }

  private suspend fun initializeAdMob(): Result<CacheResult> {
    val action = itemLoad(operation = "ads_init_admob") {
      debug { "initializing AdMob ads platform".identity() }
      val result = consentSource()
      recordResult(result)

      debug { "AdMob ads platform initialization result: $result".identity() }
      // Emitted whatever the result holds, so initState marks that an attempt finished, not that
      // it succeeded.
      resultFlow.emit(Unit)
      result
    }
    return config.execute(action)
  }
}
