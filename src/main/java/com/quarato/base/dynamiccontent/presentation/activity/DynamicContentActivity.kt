/*
 * Shows one dynamic content item in a full-screen fragment container built in code. The item's id
 * travels in the launching intent. Callers store it with putContentId, and the activity parses it
 * back both for the injected Router's parameters and for the first navigation request. The Router
 * is resolved lazily through Koin, so the id is read when the router is first used. A missing
 * extra throws IllegalArgumentException.
 */
package com.quarato.base.dynamiccontent.presentation.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentContainerView
import content.ContentAware
import uri.Uri as ContentId
import contentroute.ContentParams
import app.dynamiccontent2.DynamicContentScreen as ContentRequest
import app.router.ActionLogger as NavigateCommand
import app.router.Router
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import routing.ContainerIds
import navigation.host.CongratulationView as PrivacyPolicyView
import navigation.host.FragmentNavHost as RouterConfig

class DynamicContentActivity : AppCompatActivity(), PrivacyPolicyView, ContentAware {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before setContentView so the window is edge-to-edge from the first layout.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContentView(createContainerView())
        // Navigates only on a fresh start, since a restored instance gets its fragments back from
        // saved state.
        if (savedInstanceState == null) {
            router.navigate(NavigateCommand(createRequest()))
        }
    }

    private fun createContainerView(): View {
        return FragmentContainerView(this).apply {
            // Uses the same ContainerIds.CONTENT value that is passed below as the router
            // configuration's requestCode.
            id = ContainerIds.CONTENT
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
            )
        }
    }

    override val router: Router by inject {
        parametersOf(
            RouterConfig(
                activity = this,
                requestCode = ContainerIds.CONTENT,
            ),
            createParams(),
        )
    }

    companion object ContentIdHelper {

        private const val EXTRA_ID = "dynamic_content_id"

        private fun DynamicContentActivity.createRequest(): ContentRequest {
            val id = requireContentId()
            return ContentRequest(id)
        }

        private fun DynamicContentActivity.createParams(): ContentParams {
            val id = requireContentId()
            return ContentParams(id)
        }

        fun putContentId(params: ContentParams, intent: Intent): Intent {
            // Stores the full string form so requireContentId can read it back with
            // ContentId.parse.
            return intent.putExtra(EXTRA_ID, ContentId.toStringFull(params.contentId))
        }

        private fun DynamicContentActivity.requireContentId(): ContentId {
            // Throws when the extra is absent, which makes both router creation and the first
            // request fail in onCreate.
            return intent.getStringExtra(EXTRA_ID)
                ?.let(ContentId.Companion::parse)
                ?: throw IllegalArgumentException("Dynamic content id is not specified")
        }
    }
}
