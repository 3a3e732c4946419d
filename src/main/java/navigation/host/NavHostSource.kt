/*
 * Defines the sealed base for navigation hosts, which exposes a context, a lifecycle owner and a
 * router provider. Its factory picks the concrete host from the runtime type of the object it is
 * given. A Fragment or FragmentActivity becomes a FragmentNavHost, and an Application becomes a
 * ContextNavHost.
 */
package navigation.host

import android.app.Application
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import app.router.Router
import app.router.WaitRequest

/**
 * Navigation host: provides the context, the lifecycle owner and the router provider
 */
sealed class NavHostSource : WaitRequest {

   abstract val context: Context
   abstract val lifecycleOwner: LifecycleOwner
   abstract val routerProvider: () -> Router

   companion object NavHostSourceFactory {

      /**
       * requestCode defaults to StartupFlow.defaultRequestCode, not to the -1 default of the
       * FragmentNavHost constructors.
       */
      fun createNavHost(
         navHost: CongratulationView,
         requestCode: Int = StartupFlow.defaultRequestCode,
         lifecycleOwner: LifecycleOwner,
         routerProvider: () -> Router
      ): NavHostSource {
         // Any object that is not a Fragment, FragmentActivity or Application throws
         // IllegalArgumentException.
         return when (navHost) {
            is Fragment -> FragmentNavHost(
               navHost,
               requestCode = requestCode,
               lifecycleOwner = lifecycleOwner,
               routerProvider = routerProvider
            )
            is FragmentActivity -> FragmentNavHost(
               navHost,
               requestCode = requestCode,
               lifecycleOwner = lifecycleOwner,
               routerProvider = routerProvider
            )
            is Application -> {
               // For an Application, requestCode and the given routerProvider are not passed on.
               // The host uses ContextNavHost's default router provider.
               ContextNavHost(
                  context = navHost,
                  lifecycleOwner = lifecycleOwner
               )
            }
            else -> throw IllegalArgumentException(
               "`navHost` should be either `Fragment` or `FragmentActivity`"
            )
         }
      }
   }

}
