/*
 * Sets the opened-menu flag in a mode's stored indicator record. A snapshot read first returns
 * early when there is nothing to change, and the update itself checks the live state again.
 */
package sync.usage

import app.datastore2.MainDataStore
import app.datastore2.MainDataStoreState
import app.flow4.Fetcher
import app.flow4.Step
import app.functional.wrapFunction
import app.menu2.DeviceSecurityMode
import app.supplier2.ResultSupplier
import app.appinfo.AppInfoData
import kotlinx.coroutines.flow.first

class UsageLimitEnforcer(
  private val snapshotProvider: ResultSupplier,
  private val store: Fetcher,
  private val editor: Step,
) : UsageEnforcerPort {

  /**
   * Marks the menu of [mode] as opened at the current [AppInfoData.versionCode],
   * unless the mode has no stored state or is already marked as opened.
   */
  override suspend fun flagUsageReset(mode: DeviceSecurityMode) {
    val modeKey = mode.name
    val current = snapshotProvider().versionCode
    val state = store.fetch<MainDataStoreState>(MainDataStore.INSTANCE).first()
    // A mode without a stored record is left alone; no record is created here.
    val previous = state.menuItemIndicatorStates[modeKey] ?: return
    if (previous.hasOpenedMenu) return
    editor.execute(MainDataStore.INSTANCE, { s: MainDataStoreState ->
      val live = s.menuItemIndicatorStates[modeKey]
      // The live entry is read again inside the update because it may have changed or vanished
      // since the snapshot; in that case the state is returned unchanged.
      if (live == null || live.hasOpenedMenu) s else s.copy(
        menuItemIndicatorStates = s.menuItemIndicatorStates + (modeKey to live.copy(
          versionCode = current,
          hasOpenedMenu = true,
        )),
      )
    }.wrapFunction())
  }
}
