/*
 * Works out the two menu-item indicator flags for a device security mode from a record stored
 * under the mode's name in the main data store. The record is created when missing, or migrated
 * once from the legacy fields, and it is reset whenever the stored version code differs from the
 * current one. Each change goes through the editor as a state-to-state update.
 */
package sync.usage

import app.appinfo.AppInfoData
import app.datastore2.MainDataStore
import app.datastore2.MainDataStoreState
import app.datastore2.MenuItemIndicatorPersistence
import app.flow4.Fetcher
import app.flow4.Step
import app.functional.wrapFunction
import app.menu2.DeviceSecurityMode
import app.menu2.MenuItemIndicatorState
import app.supplier2.ResultSupplier
import kotlinx.coroutines.flow.first

class SyncPermissionChecker(
  private val snapshotProvider: ResultSupplier,
  private val store: Fetcher,
  private val editor: Step,
) : SyncPermissionPolicy {

  /**
   * Migration applies only to SECURE_ALL_DEVICES, and only when at least one legacy field is set;
   * otherwise it returns null and a fresh record is created instead.
   */
  private fun createUsageEntry(
    mode: DeviceSecurityMode,
    state: MainDataStoreState,
  ): MenuItemIndicatorPersistence? {
    if (mode != DeviceSecurityMode.SECURE_ALL_DEVICES) return null
    return if (
      state.legacyDorbeToVersionCode != 0L ||
      state.legacyHasOpenedMenuSinceDorbeTo ||
      state.legacyHasTappedDorbeToEntry
    ) {
      MenuItemIndicatorPersistence(
        versionCode = state.legacyDorbeToVersionCode,
        hasOpenedMenu = state.legacyHasOpenedMenuSinceDorbeTo,
        hasTappedEntry = state.legacyHasTappedDorbeToEntry,
      )
    } else null
  }

  override suspend fun checkSyncPermission(
    mode: DeviceSecurityMode,
    permissionCheck: suspend () -> Boolean,
  ): MenuItemIndicatorState {
    // A failed permission check returns both flags false without reading or writing the store.
    if (!permissionCheck()) {
      return MenuItemIndicatorState(false, false)
    }
    val current = snapshotProvider().versionCode
    val state = store.fetch<MainDataStoreState>(MainDataStore.INSTANCE).first()
    val modeKey = mode.name
    var saved = state.menuItemIndicatorStates[modeKey]
    if (saved == null) {
      val migrated = createUsageEntry(mode, state)
      if (migrated != null) {
        // The migrated record is stamped with the current version so the version check below does
        // not reset the legacy flags straight away.
        saved = migrated.copy(versionCode = current)
        // Clearing the legacy fields in the same update means later calls find the keyed record
        // and never migrate again.
        editor.execute(MainDataStore.INSTANCE, { s: MainDataStoreState ->
          s.copy(
            menuItemIndicatorStates = s.menuItemIndicatorStates + (modeKey to saved!!),
            legacyDorbeToVersionCode = 0L,
            legacyHasOpenedMenuSinceDorbeTo = false,
            legacyHasTappedDorbeToEntry = false,
          )
        }.wrapFunction())
      }
    }
    return if (saved != null) {
      // For example, a saved version of 41 with a current version of 42 resets both flags to false
      // and shows both indicators.
      if (saved.versionCode != current) {
        val reset = MenuItemIndicatorPersistence(
          versionCode = current, hasOpenedMenu = false, hasTappedEntry = false,
        )
        editor.execute(MainDataStore.INSTANCE, { s: MainDataStoreState ->
          s.copy(menuItemIndicatorStates = s.menuItemIndicatorStates + (modeKey to reset))
        }.wrapFunction())
        MenuItemIndicatorState(true, true)
      } else {
        // Each indicator shows until its action is recorded: the first flag is the inverse of
        // hasOpenedMenu and the second the inverse of hasTappedEntry.
        MenuItemIndicatorState(
          !saved!!.hasOpenedMenu,
          !saved!!.hasTappedEntry,
        )
      }
    } else {
      // A mode with no record and nothing to migrate gets a fresh record, and both indicators
      // show.
      val fresh = MenuItemIndicatorPersistence(
        versionCode = current, hasOpenedMenu = false, hasTappedEntry = false,
      )
      editor.execute(MainDataStore.INSTANCE, { s: MainDataStoreState ->
        s.copy(menuItemIndicatorStates = s.menuItemIndicatorStates + (modeKey to fresh))
      }.wrapFunction())
      MenuItemIndicatorState(true, true)
    }
  }
}
