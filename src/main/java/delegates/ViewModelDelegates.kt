/*
 * Gives Java fragments and activities Koin view models as lazy delegates. On first access, each
 * delegate resolves the view model of the given class from that screen's own view model store,
 * using the screen's Koin scope and default creation extras, with no qualifier or parameters.
 */
package delegates

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi

/** Koin view models for Java screens, by class, resolved on first use from the screen's own store. */
@OptIn(KoinInternalApi::class)
object ViewModelDelegates {
    /**
     * With NONE mode the value has no synchronization, so it should be read from one thread. It
     * must also be read only after the fragment is attached, because its view model store is taken
     * at that moment.
     */
    @JvmStatic
    fun <T : ViewModel> lazyViewModel(fragment: Fragment, type: Class<T>): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(
            vmClass = type.kotlin,
            viewModelStore = fragment.viewModelStore,
            extras = fragment.defaultViewModelCreationExtras,
            qualifier = null,
            scope = fragment.getKoinScope(),
            parameters = null,
        )
    }

    /**
     * This is the activity counterpart of lazyViewModel, with the same lookup against the
     * activity's store and scope.
     */
    @JvmStatic
    fun <T : ViewModel> viewModels(activity: ComponentActivity, type: Class<T>): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(
            vmClass = type.kotlin,
            viewModelStore = activity.viewModelStore,
            extras = activity.defaultViewModelCreationExtras,
            qualifier = null,
            scope = activity.getKoinScope(),
            parameters = null,
        )
    }
}
