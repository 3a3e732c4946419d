/*
 * Backs an app picker for split tunnelling, where the selection is the list of package names kept
 * out of the tunnel. Startup runs in order: the installed apps are loaded, icons for the protected
 * packages are preloaded, then the stored list fills the selection. Each change to the selection
 * flows through ItemsCollector, which updates the shared AppInfo objects in apps and emits them
 * sorted. The same state feeds tunnelingFlow and the two calls that write the list to AppPrefs.
 */
package app.picker

import analytics3.Event
import analytics3.NameValidator
import app.base3.AppPrefs
import app.base3.LayoutIds
import app.info.AppInfo
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import invocation.Invocation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import lists.ListProvider
import logging.BrowserLogger
import java.util.concurrent.ConcurrentHashMap

class AppPickerViewModel(
    private val logger: BrowserLogger,
    private val invocation: Invocation,
    private val defaultListProvider: ListProvider,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
    defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
    context: Context,
) : ViewModel() {
    private val packageManager: PackageManager = context.packageManager
    /**
     * The order of this array matters, because a package's index in it becomes its sort priority.
     */
    private val protectedPackages = context.resources.getStringArray(LayoutIds.LAYOUT_ID)
    /**
     * Replaced once at startup; every selection emission then rewrites isTunneled and priority on
     * these same objects.
     */
    private var apps: List<AppInfo> = emptyList()
    private val iconCache: MutableMap<String, Drawable> = ConcurrentHashMap()

    // Package names kept out of the tunnel; null until the stored list is loaded.
    private val selection = MutableStateFlow<List<String>?>(value = null)
    /**
     * This is a cold flow, so each collector runs its own pass over selection.
     */
    private val items = ItemsCollector(selection, vm = this).flowOn(defaultDispatcher)
    /**
     * Skips the null selection held before the stored list loads; afterwards this emits true
     * only when no package is excluded.
     */
    private val anySelected =
        selection.filterNotNull().map { picked -> apps.none { it.packageName in picked } }.flowOn(defaultDispatcher)

    init {
        // apps is assigned before selection leaves null, so the emitter and anySelected see the
        // loaded list; loadIcons starts its own coroutine and is not awaited.
        viewModelScope.launch(defaultDispatcher) {
            apps = loadInstalledApps()
            loadIcons()
            selection.value = defaultListProvider()
        }
    }

    private class SelectedFirstComparator : Comparator<AppInfo> {
        /**
         * Booleans order false before true, so excluded apps sort first: o1 excluded and o2
         * tunneled gives compareValues(false, true) < 0.
         */
        override fun compare(o1: AppInfo, o2: AppInfo): Int = compareValues(!o2.isTunneled, !o1.isTunneled)
    }

    private class LabelComparator : Comparator<AppInfo> {
        override fun compare(o1: AppInfo, o2: AppInfo): Int {
            return compareValues(o1.name, o2.name)
        }
    }

    private class OrderComparator(
        private val comparator: Comparator<AppInfo>,
    ) : Comparator<AppInfo> {
        override fun compare(o1: AppInfo, o2: AppInfo): Int {
            val result = comparator.compare(o1, o2)
            // Priority only breaks ties, and a null priority ranks with Int.MAX_VALUE.
            if (result != 0) return result
            val index1 = o1.priority ?: Int.MAX_VALUE
            val index2 = o2.priority ?: Int.MAX_VALUE
            return compareValues(index1, index2)
        }
    }

    val itemsFlow: Flow<List<AppInfo>> get() = items

    val tunnelingFlow: Flow<Boolean> get() = anySelected

    fun select(item: AppInfo) {
        // Does nothing while the list is unloaded or already holds the name, so no duplicates are
        // added.
        if (selection.value?.contains(item.packageName) == false) selection.value = selection.value?.plus(item.packageName)
    }

    fun deselect(item: AppInfo) {
        // Does nothing unless the name is present, and then removes one occurrence.
        if (selection.value?.contains(item.packageName) == true) selection.value = selection.value?.minus(item.packageName)
    }

    fun publishSelectedNames() {
        // Stores the installed apps picked to be left out of the tunnel, where the VPN engines read them (through
        // torrent.TorrentAppsProvider, which adds its built-in names); nothing is stored before the list is loaded.
        val picked = selection.value ?: return
        // Keeps only names of installed apps, in label order; a selection of [b, x] where x is not
        // installed stores "b".
        AppPrefs.setSplitExcludedPackages(apps.map { it.packageName }.filter { it in picked }.joinToString(","))
    }

    fun saveSelection() {
        // Unlike publishSelectedNames, this stores the raw selection, including uninstalled names;
        // it passes null before the list loads.
        AppPrefs.setSplitExcludedPackages(selection.value?.joinToString(","))
    }

    fun clearSelection() {
        // The next emission marks every app as tunneled.
        selection.value = emptyList()
    }

    private fun loadInstalledApps(): List<AppInfo> {
        // Packages without applicationInfo or without an icon are dropped by createItem before
        // sorting by label.
        val packages = packageManager.getInstalledPackages(0)
        val apps = packages.mapNotNull { AppInfo.createItem(packageManager, it) }
        return apps.sortedWith(LabelComparator())
    }

    fun recordPackage(packageName: String) {
        // Logging finishes before invocation runs, since both run in order in one coroutine.
        viewModelScope.launch {
            logger.log(Event.factory.create(NameValidator.validateName(packageName)))
            invocation(packageName)
        }
    }

    // Preloads the icons of the apps named in the protected list.
    private fun loadIcons() {
        // Runs on the injected dispatcher and skips names already cached, for example ones fetched
        // earlier through loadIcon.
        viewModelScope.launch(dispatcher) {
            val protectedSet = protectedPackages.toHashSet()
            apps
                .asSequence()
                .filter { protectedSet.contains(it.packageName) }
                .filter { !iconCache.containsKey(it.packageName) }
                .toList()
                .forEach { iconCache[it.packageName] = it.applicationInfo.loadIcon(packageManager) }
        }
    }

    /**
     * Loads the icon on demand when it was not preloaded and caches it for later calls.
     */
    fun loadIcon(item: AppInfo): Drawable = iconCache.getOrPut(item.packageName) { item.applicationInfo.loadIcon(packageManager) }

    private class ItemsCollector(
        private val selection: Flow<List<String>?>,
        private val vm: AppPickerViewModel,
    ) : Flow<List<AppInfo>> {
        override suspend fun collect(collector: FlowCollector<List<AppInfo>>) {
            selection.collect(ItemsEmitter(collector, vm))
        }

        private class ItemsEmitter(
            private val downstream: FlowCollector<List<AppInfo>>,
            private val vm: AppPickerViewModel,
        ) : FlowCollector<List<String>?> {
            override suspend fun emit(value: List<String>?) {
                // A null selection counts as empty, so every app is marked tunneled.
                val unselected = value ?: emptyList()
                vm.apps.forEach { item ->
                    item.isTunneled = item.packageName !in unselected
                    // Protected apps keep their list position; others follow, system apps last.
                    val index = vm.protectedPackages.indexOf(item.packageName)
                    // With three protected names, the one at index 1 gets 1 and an ordinary app
                    // gets 4. A system app gets Int.MAX_VALUE unless it is protected, because the
                    // index check comes first.
                    item.priority =
                        if (index != -1) {
                            index
                        } else if (item.isSystemApp) {
                            Int.MAX_VALUE
                        } else {
                            vm.protectedPackages.size + 1
                        }
                }
                // sortedWith is stable, so apps with equal keys keep the label order set by
                // loadInstalledApps.
                downstream.emit(vm.apps.sortedWith(SelectedFirstComparator().let(::OrderComparator)))
            }
        }
    }

    private fun AppInfo.Companion.createItem(
        manager: PackageManager,
        info: PackageInfo?,
    ): AppInfo? =
        info?.let {
            it.applicationInfo?.let { applicationInfo ->
                if (applicationInfo.icon == 0) {
                    null
                } else {
                    // The system flag decides the starting priority, though ItemsEmitter
                    // overwrites priority on every emission.
                    val systemApp = (applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) != 0
                    AppInfo(
                        applicationInfo,
                        name = applicationInfo.loadLabel(manager).toString(),
                        packageName = it.packageName,
                        isSystemApp = systemApp,
                        priority = if (systemApp) Int.MAX_VALUE else null,
                    )
                }
            }
        }
}
