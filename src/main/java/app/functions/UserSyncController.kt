/*
 * Keeps the server list in step with VPN and user state by starting two independent flow
 * collectors in the given scope when invoked. The first reacts to server-list events: while
 * connected, it clears the loading flag, resets the current server in ServersDataStore and
 * refreshes local storage. The second combines country, store and connection flows into
 * CombinedElements. When that result flags a needed reload or a changed country, it sends
 * SetServerIdUpdate and/or the reset, then refreshes. Each invocation launches new collectors, and
 * mapLatest cancels unfinished work when a newer value arrives.
 */
package app.functions

import app.callbacks.StateProvider
import app.callbacks4.ZeroArgFunction
import app.connect3.ServerListConfigKey
import app.connect3.ServersDataStore
import app.flow4.Fetcher
import app.flow4.Step
import kotlinx.coroutines.flow.combine as combineWith
import app.mapping2.ThunkA
import app.reducers2.ResetCurrentServerUpdate
import app.reducers2.SetServerIdUpdate
import app.remoteconfig2.EffectMapper
import app.serverlist.EnabledSetter
import app.serverlist.RetryAction
import app.serverlist.ValueMapper
import app.subscription3.DeeplinkSource
import app.vpn.connection.ConnectionState2
import app.vpnstate.AdConfig2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest

class UserSyncController(
  private val scope: CoroutineScope,
  private val repository: StateProvider,
  private val getCountryAsState: ThunkA,
  private val getAllVpnServerUseCase: RetryAction,
  private val getVpnConnectionStateUseCase: AdConfig2,
  private val observeServerListEventsUseCase: EffectMapper,
  private val serverListFeatureFlag: Fetcher,
  private val getUserCountryAsState: DeeplinkSource,
  private val refreshServerListLocalStorage: ValueMapper,
  private val serverListLoadingController: EnabledSetter,
  private val eventSender: Step,
) : ZeroArgFunction {
  override operator fun invoke() {
    runSync()
  }

  fun runSync() {
    startObserving()
  }

  private fun startObserving() {
    collectUserEvents()
    collectUserChanges()
  }

  private fun collectUserEvents() {
    observeServerListEventsUseCase(ServerListConfigKey)
      .distinctUntilChanged()
      .mapLatest {
        val connectionState = getVpnConnectionStateUseCase().first()

        // When not connected the event is dropped. Because of distinctUntilChanged, the same event
        // value will not trigger this block again later.
        if (!connectionState.isConnected) return@mapLatest

        clearServerLoadingState()
        updateServerList()
        refreshServerListLocalStorage.invoke()
      }
      .launchIn(scope)
  }

  private fun collectUserChanges() {
    val isLogin = getCountryAsState().distinctUntilChanged()
    val isVip = serverListFeatureFlag.fetch(ServersDataStore)
      .distinctUntilChanged()
      .mapLatest { store -> store }
    val isVisibleOnScreen = repository.getState()
      .map { it is ConnectionState2.Disabled }
      .distinctUntilChanged()
    val isCombine = buildCombinedState()

    // combine emits nothing until every one of the five sources has emitted at least once, then
    // re-emits on any change.
    val elements: Flow<CombinedElements> =
      combine(
        isLogin,
        getUserCountryAsState(),
        isVip,
        isVisibleOnScreen,
        isCombine,
      ) {
        currentCountryCode: String,
        isVipParam: Boolean,
        serverStore,
        isVisibleOnScreen2: Boolean,
        isCombine2: Boolean,
        ->
        CombinedElements(
          isServerListLoadRequired = isCombine2 && isVisibleOnScreen2 ||
            isVipParam != serverStore.isVipState && isVisibleOnScreen2,
          isCountryCodeChanged = currentCountryCode != serverStore.countryCode && isVisibleOnScreen2,
          currentCountryCode = currentCountryCode,
        )
      }
      .distinctUntilChanged()
      .filter { combinedElements ->
        combinedElements.isServerListLoadRequired || combinedElements.isCountryCodeChanged
      }

    elements
      .mapLatest { elementsCombine ->
        if (elementsCombine.isCountryCodeChanged) {
          // The server id is updated before the reset and refresh, so those steps run after the
          // new country code has been stored.
          submitEventInternal(countryCode = elementsCombine.currentCountryCode)
        }
        if (elementsCombine.isServerListLoadRequired || elementsCombine.isCountryCodeChanged) {
          updateServerList()
          refreshServerListLocalStorage.invoke()
        }
      }
      .launchIn(scope)
  }

  /**
   * Emits true only while connected and the server-loading flow reports true. Nothing is emitted
   * until both flows have produced a value.
   */
  private fun buildCombinedState() =
    getVpnConnectionStateUseCase()
      .map { it.isConnected }
      .distinctUntilChanged()
      .combineWith(getAllVpnServerUseCase().distinctUntilChanged()) { isConnected, isServerLoading ->
        isConnected && isServerLoading
      }
      .distinctUntilChanged()

  private fun clearServerLoadingState() {
    serverListLoadingController.setEnabled(false)
  }

  private suspend fun updateServerList() {
    eventSender.execute(ServersDataStore, ResetCurrentServerUpdate)
  }

  private suspend fun submitEventInternal(countryCode: String) {
    eventSender.execute(ServersDataStore, SetServerIdUpdate(countryCode = countryCode))
  }
}

/**
 * Compared by value in distinctUntilChanged, so all three fields decide whether a new emission
 * reaches the filter.
 */
private data class CombinedElements(
  val isServerListLoadRequired: Boolean,
  val isCountryCodeChanged: Boolean,
  val currentCountryCode: String,
)
