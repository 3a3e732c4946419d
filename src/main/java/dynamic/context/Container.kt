/*
 * Bundles the fragment manager, lifecycle owner, view and view model that a dynamic context reads
 * from.
 */
package dynamic.context

import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import viewmodel.ReduxViewModel

data class Container(
    val fragmentManager: FragmentManager,
    val lifecycleOwner: LifecycleOwner,
    val view: View,
    val viewModel: ReduxViewModel<*, *>,
)
