// Stand-in for the paywall SDK's description of the shown paywall.
package io.fenteno.ext

import android.app.Activity

class PLYPresentationInfo(val activity: Activity? = null)
