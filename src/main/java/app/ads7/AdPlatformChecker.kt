/*
 * Suspends until the active ad platform flow emits AD_MOB, logging each value it sees along the
 * way.
 */
package app.ads7

import advertising.ActivePlatformProvider
import app.advertising.SupportedMediationPlatform
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import logging.logDebug

/**
 * suspends until AdMob is the current active ad platform
 */
class AdPlatformChecker(
  private val platformSource: ActivePlatformProvider
) : StartupFlow {

  override suspend operator fun invoke() {
    // The first call stops collecting once AD_MOB arrives; if the flow completes without emitting
    // it, first throws NoSuchElementException.
    platformSource().onEach { value ->
      logDebug { "received current active ad platform value: $value" }
    }.first { it == SupportedMediationPlatform.AD_MOB }
    logDebug { "awaited AdMob to become current active ad platform ✅" }
  }
}
