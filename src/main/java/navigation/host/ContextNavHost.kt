package navigation.host

import android.content.Context
import androidx.lifecycle.B_2
import app.router.Router
import lifecycle.binding.ContextHelper

/**
 * The default provider resolves the router from context each time it is invoked.
 */
class ContextNavHost(
   override val context: Context,
   override val lifecycleOwner: B_2,
   override val holderProvider: () -> Router = {
      ContextHelper.routerOf(context)
   }
) : NavHostSource()
