/*
 * Sets the tapped-entry flag for a mode's indicator record at the current version code and creates
 * the record if none is stored.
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
import app.datastore2.MenuItemIndicatorPersistence
import kotlinx.coroutines.flow.first

class UsageRecorder(
  private val snapshotProvider: ResultSupplier,
  private val store: Fetcher,
  private val editor: Step,
) : UsageRecorderPort {

  override suspend fun recordUsage(mode: DeviceSecurityMode) {
    val modeKey = mode.name
    val current = snapshotProvider().versionCode
    val state = store.fetch<MainDataStoreState>(MainDataStore.INSTANCE).first()
    // The fallback sets only versionCode and leaves the record's other fields at their defaults.
    val previous = state.menuItemIndicatorStates[modeKey]
      ?: MenuItemIndicatorPersistence(versionCode = current)
    // Inside the update the live entry takes precedence over the earlier snapshot, so changes made
    // since the read are kept; the snapshot or the fallback is used only when the live map lacks
    // the key.
    editor.execute(MainDataStore.INSTANCE, { s: MainDataStoreState ->
      s.copy(
        menuItemIndicatorStates = s.menuItemIndicatorStates + (modeKey to (s.menuItemIndicatorStates[modeKey] ?: previous).copy(
          versionCode = current,
          hasTappedEntry = true,
        )),
      )
    }.wrapFunction())
  }
}
