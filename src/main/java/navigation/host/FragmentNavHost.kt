package navigation.host

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.v_2
import androidx.lifecycle.B_2
import app.activityresult.ResultLauncherRegistry
import app.navigation.CustomAnimation
import app.router.Router
import lifecycle.binding.ActivityHelper
import lifecycle.binding.FragmentHelper
import results.ResultRegistry

class FragmentNavHost @JvmOverloads constructor(
   private val activity: FragmentActivity,
   registry: ResultRegistry = activity.activityResultRegistry,
   val requestCode: Int = -1,
   val fragmentManager: FragmentManager = activity.supportFragmentManager,
   val animOptions: CustomAnimation = CustomAnimation(),

   override val lifecycleOwner: B_2 = activity,
   override val holderProvider: () -> Router = {
      ActivityHelper.routerOf(activity)
   }
) : NavHostSource() {

   // requireActivity throws if the fragment is not attached. Navigation uses the child fragment
   // manager, and animOptions falls back to its default.
   constructor(
      fragment: Fragment,
      registry: ResultRegistry = fragment.requireActivity().activityResultRegistry,
      requestCode: Int = -1,
      manager: FragmentManager = fragment.childFragmentManager,
      lifecycleOwner: B_2 = fragment,
      holderProvider: () -> Router = {
         FragmentHelper.routerOf(fragment)
      }
   ) : this(
      activity = fragment.requireActivity(),
      registry = registry,
      requestCode = requestCode,
      fragmentManager = manager,
      lifecycleOwner = lifecycleOwner,
      holderProvider = holderProvider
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

   // Read from fragmentManager on every access rather than stored.
   val navController: v_2
      get() = fragmentManager.C0()
}
