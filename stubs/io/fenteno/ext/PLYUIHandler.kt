// Stand-in for the paywall SDK's UI handler; by default it goes on with what the SDK would show.
package io.fenteno.ext

import android.app.Activity
import android.view.View

interface PLYUIHandler {
    fun onPresentation(presentation: PLYPresentation, function: () -> Unit) = function()

    fun onAlert(message: PLYAlertMessage, view: View, activity: Activity, function: () -> Unit) = function()
}
