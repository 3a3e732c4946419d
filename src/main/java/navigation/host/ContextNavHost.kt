/*
 * Supplies a navigation host backed by a plain Context, resolving its router from that context
 * through ContextHelper unless another provider is given.
 */
package navigation.host

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import app.router.Router
import lifecycle.binding.ContextHelper

class ContextNavHost(
   override val context: Context,
   override val lifecycleOwner: LifecycleOwner,
   override val routerProvider: () -> Router = {
      ContextHelper.routerOf(context)
   }
) : NavHostSource()
