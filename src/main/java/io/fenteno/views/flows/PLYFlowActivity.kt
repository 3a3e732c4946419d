/*
 * Hosts a flow in a full-window activity. newIntent puts the presentation and an optional
 * transition type into the intent as Parcelable extras, and onCreate reads them back under the
 * same keys to place one PLYFlowParentFragment in the container. With no presentation the activity
 * finishes at once, and a missing transition type becomes FULLSCREEN.
 */
package io.fenteno.views.flows

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat

import io.fenteno.R
import io.fenteno.ext.PLYLogger
import io.fenteno.ext.PLYPresentation
import io.fenteno.views.flows.fragments.PLYFlowParentFragment
import io.fenteno.views.presentation.models.PLYTransitionType

class PLYFlowActivity : AppCompatActivity() {

    companion object {
        /**
         * The cast picks the Parcelable overload of putExtra, and both keys must match the ones
         * read in onCreate.
         */
        fun newIntent(context: Context?, presentation: PLYPresentation?, transitionType: PLYTransitionType?) = Intent(context, PLYFlowActivity::class.java)
            .putExtra("presentation", presentation)
            .putExtra("transitionType", transitionType as Parcelable?)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.apply {
            // Window insets are not applied to the content, so the layout must handle the space
            // under the system bars itself.
            WindowCompat.setDecorFitsSystemWindows(this, false)

            // always draw behind status/navigation bars
            setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )
        }

        setContentView(R.layout.ply_flow_activity)

        val presentation = intent.getParcelableExtra<PLYPresentation>("presentation")
        val transitionType = intent.getParcelableExtra<PLYTransitionType>("transitionType")

        if (presentation == null) {
            PLYLogger.e("Presentation provided to PLYFlowActivity is null. Finishing the activity.")
            finish()
            return
        }

        // This runs only on first creation, because after a recreation the fragment manager
        // restores the existing fragment and replacing it would start the flow over.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(
                    R.id.flow_fragment_container,
                    PLYFlowParentFragment.newInstance(
                        presentation = presentation,
                        transitionType = transitionType ?: PLYTransitionType.FULLSCREEN
                    )
                )
                .commit()
        }
    }
}
