// Stand-in for the paywall SDK's fetched presentation; only the members the app reads.
package io.fenteno.ext

import android.content.Context
import android.view.View
import io.fenteno.models.PLYPlan

class PLYPresentation(
    val id: String?,
    val type: PLYPresentationType = PLYPresentationType.DEACTIVATED,
    val plans: List<PLYPlan> = emptyList(),
    val backgroundColor: String? = null,
) {
    /** No paywall content stands behind this stand-in: the view is empty. */
    fun buildView(context: Context, properties: PLYPresentationProperties, callback: (PLYProductViewResult, PLYPlan?) -> Unit): View =
        View(context)
}
