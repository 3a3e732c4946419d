// Stand-in for the paywall SDK's parameters of an intercepted action.
package io.fenteno.ext

import android.net.Uri
import io.fenteno.models.PLYPlan

class PLYPresentationActionParameters(val plan: PLYPlan? = null, val url: Uri? = null)
