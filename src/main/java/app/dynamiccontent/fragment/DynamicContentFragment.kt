package app.dynamiccontent.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Space
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.dynamiccontent.entity.Box
import app.dynamiccontent.entity.ChainElement
import app.dynamiccontent.entity.CircularProgressIndicator
import app.dynamiccontent.entity.ConstraintLayout
import app.dynamiccontent.entity.Element
import app.dynamiccontent.entity.Spacer
import app.dynamiccontent.entity.Text
import app.dynamiccontent2.DynamicContentScreen
import app.remoteconfig2.StateResult
import app.textdata.Handler2
import app.textdata.TextData
import app.textdata.toText
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoin
import uri.Uri
import values.StringValue
import androidx.constraintlayout.widget.ConstraintLayout as ConstraintLayoutView

/**
 * Shows one dynamic content: the document that the remote config's dynamic content maps
 * (`dynamic_content_*`, content id -> content) hold for the screen's content id, drawn as views.
 * Its place is the container that AppNavigator's ShowFragmentAction adds it to.
 */
class DynamicContentFragment : Fragment() {

    private val screen: DynamicContentScreen
        get() = DynamicContentScreen(Uri.parse(requireArguments().getString(ARG_CONTENT)!!))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val root = view as ViewGroup
        val content = screen.content
        viewLifecycleOwner.lifecycleScope.launch {
            val element = contentOf(content)
            root.removeAllViews()
            root.addView(buildView(element, root))
        }
    }

    /**
     * The first content that a registered dynamic content map gives for [content], once the
     * remote config's values are there.
     */
    private suspend fun contentOf(content: Uri): Element {
        val koin = getKoin()
        val keys = koin.getAll<StringValue>().map { it.value }
        return koin.get<StateResult>()()
            .map { values -> keys.firstNotNullOfOrNull { key -> (values[key] as? Map<*, *>)?.get(content) as? Element } }
            .filterNotNull()
            .first()
    }

    /** One view for [element] (in the form of app.dialog's buildView), with its children. */
    private suspend fun buildView(element: Element, parent: ViewGroup): View {
        val context = parent.context
        val view = when (element) {
            is Text -> TextView(context).apply { text = textHandler.toText(element.text) }
            is Box -> FrameLayout(context)
            is ConstraintLayout -> ConstraintLayoutView(context)
            is CircularProgressIndicator -> ProgressBar(context)
            is Spacer -> Space(context)
            // elements with no view of their own here (chains, effects, ...)
            else -> Space(context)
        }
        if (element is ChainElement) {
            val group = view as ViewGroup
            element.elements.forEach { group.addView(buildView(it, group)) }
        }
        return view
    }

    /** Plain and parameterized texts; plug-in texts need the content's text handlers. */
    private val textHandler: Handler2 = Handler2.FACTORY.wrap { _: Handler2, text: TextData ->
        throw IllegalArgumentException("No text handler for $text")
    }

    companion object {
        private const val ARG_CONTENT = "dynamic_content"

        /** The fragment shows [screen]'s content. */
        fun attachScreen(screen: DynamicContentScreen, fragment: DynamicContentFragment) {
            fragment.arguments = bundleOf(ARG_CONTENT to Uri.toStringFull(screen.content))
        }
    }
}
