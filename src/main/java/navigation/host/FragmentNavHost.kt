/*
 * Wraps a FragmentActivity, or a Fragment by way of its activity, as a navigation host that
 * carries a fragment manager, a request code, animation options and a result-launcher registry.
 * The fragment constructor hands off to the primary one, putting in the fragment's child fragment
 * manager, the fragment as lifecycle owner and a router provider based on the fragment. The
 * registry is wrapped into a ResultLauncherRegistry only when activityResultHolder is first read.
 */
package navigation.host

import androidx.activity.result.ActivityResultRegistry
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import app.activityresult.ResultLauncherRegistry
import app.navigation.CustomAnimation
import app.router.Router
import lifecycle.binding.ActivityHelper
import lifecycle.binding.FragmentHelper

class FragmentNavHost @JvmOverloads constructor(
   private val activity: FragmentActivity,
   registry: ActivityResultRegistry = activity.activityResultRegistry,
   val requestCode: Int = -1,
   val fragmentManager: FragmentManager = activity.supportFragmentManager,
   val animOptions: CustomAnimation = CustomAnimation(),

   override val lifecycleOwner: LifecycleOwner = activity,
   override val routerProvider: () -> Router = {
      ActivityHelper.routerOf(activity)
   }
) : NavHostSource() {

   // requireActivity runs while the defaults and the delegation are evaluated, so the fragment
   // must already be attached or construction throws IllegalStateException. animOptions is not
   // forwarded, so these hosts always get a default CustomAnimation().
   constructor(
      fragment: Fragment,
      registry: ActivityResultRegistry = fragment.requireActivity().activityResultRegistry,
      requestCode: Int = -1,
      manager: FragmentManager = fragment.childFragmentManager,
      lifecycleOwner: LifecycleOwner = fragment,
      routerProvider: () -> Router = {
         FragmentHelper.routerOf(fragment)
      }
   ) : this(
      activity = fragment.requireActivity(),
      registry = registry,
      requestCode = requestCode,
      fragmentManager = manager,
      lifecycleOwner = lifecycleOwner,
      routerProvider = routerProvider
   )

   // The launcher registry is built lazily around the given registry and read via
   // activityResultHolder.
   private val registryHolder = lazy {
      ResultLauncherRegistry(registry)
   }

   override val context: FragmentActivity
      get() = activity

   val hostActivity: FragmentActivity
      get() = context

   val activityResultHolder: ResultLauncherRegistry
      get() = registryHolder.value

   // Read from the manager on every access, so it is null whenever no primary navigation fragment
   // is set.
   val navController: Fragment?
      get() = fragmentManager.primaryNavigationFragment
}
