/*
 * Displays the FAQs of one help topic as an expandable list that keeps at most one group open.
 * onCreate reads the topic and an optional group index from arguments built by createArguments,
 * and routes back presses to contact support. onViewCreated shows the email button only for VIP
 * users, fills the footer rich text and the toolbar, and builds the list, expanding the requested
 * group if there is one. The text mapper and the list adapter both receive this fragment as
 * LocaleSettings, and setLanguage and setConfiguration act on those calls by opening a custom tab,
 * navigating, or expanding a group.
 */
package help.ui

import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import androidx.activity.OnBackPressedCallback
import androidx.browser.customtabs.CustomTabsIntent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import viewbinding.viewBinding
import app.feature.list.FaqExpandableAdapter
import app.locale.LocaleSettings
import app.locale.getColorCompat
import app.locale.getStringRes
import app.fenteno.entities.FentenoScreen
import app.router.BackFrom
import app.router.ActionLogger as Forward
import app.router.Router
import app.router.screenSpec
import binding.ExpandableBinding as HelpFaqsFragmentBinding
import com.quarato.feature.help.domain.entities.SelectedTopic
import com.quarato.feature.help.utils.StringToRichTextMapper
import help.R
import help.entities.ContactRoute
import help.entities.FaqsScreen
import help.entities.HelpTopic
import help.entities.HelpTopicId
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import lifecycle.binding.findRouter
import mappers.toSelectedTopic
import org.koin.androidx.viewmodel.ext.android.viewModel
import support.diagnostics.HelpLink
import support.ticket.SupportViewModel

/**
 * Argument keys shared by createArguments, which writes them, and onCreate, which reads them.
 */
private const val ARG_SELECTED_TOPIC = "SELECTED_TOPIC"
private const val ARG_GROUP_POSITION_TO_EXPAND = "GROUP_POSITION_TO_EXPAND"

class FaqsFragment : Fragment(), LocaleSettings {

    private val viewModel: SupportViewModel by viewModel()
    private val binding by viewBinding(HelpFaqsFragmentBinding::bind)

    private lateinit var enterFrom: String
    private lateinit var selectedTopic: SelectedTopic

    /**
     * -1 means no group was requested, and expansion is skipped.
     */
    private var groupToExpand: Int = -1
    /**
     * -1 means no group is open, and the collapse listener keeps it that way.
     */
    private var expandedGroupPosition: Int = -1

    /**
     * The router is looked up on each access rather than cached.
     */
    private val router: Router
        get() = findRouter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // API 33 and up use the typed getParcelable, while older versions cast the untyped result.
        // A missing or wrongly typed argument throws, so the fragment cannot start without
        // createArguments.
        selectedTopic = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getParcelable(
                ARG_SELECTED_TOPIC,
                SelectedTopic::class.java
            )
        } else {
            @Suppress("DEPRECATION") requireArguments().getParcelable<Parcelable>(ARG_SELECTED_TOPIC) as? SelectedTopic
        } ?: throw IllegalArgumentException("Unexpected faq item(s)!")
        groupToExpand = requireArguments().getInt(ARG_GROUP_POSITION_TO_EXPAND, -1)

        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    openContactSupport()
                }
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ConstraintLayout = HelpFaqsFragmentBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Also assigns enterFrom, which must happen before setConfiguration handles SUBSCRIPTION,
        // or the lateinit read throws.
        observeVipStatus()
        setupContent()
        setupExpandableList()
    }

    private fun setupContent() {
        with(binding) {
            text.apply {
                val richText = StringToRichTextMapper(requireContext(), this@FaqsFragment)
                    .toRichText(getStringRes(R.string.faqs_footer_text))
                text = richText
                setLinkTextColor(getColorCompat(R.color.purple))
                movementMethod = LinkMovementMethod.getInstance()
            }
            button.setOnClickListener { router.navigate(Forward(ContactRoute())) }

            toolbarLayout.apply {
                toolbar.setNavigationOnClickListener { openContactSupport() }
                title.setText(selectedTopic.stringResId)
            }
        }
    }

    private fun setupExpandableList() {
        binding.list.apply {
            setAdapter(FaqExpandableAdapter(selectedTopic.faqs, this@FaqsFragment))
            // Example: with group 2 open, expanding 4 collapses 2. The collapse listener then sets
            // the open position to -1, and the next line overwrites it with 4, so the order of
            // these steps matters.
            setOnGroupExpandListener { groupPosition ->
                if (expandedGroupPosition != -1 && groupPosition != expandedGroupPosition) {
                    collapseGroup(expandedGroupPosition)
                }
                expandedGroupPosition = groupPosition

                trackGroupExpanded(groupPosition)

                // Scroll the expanded group to the top of the list
                setSelectionFromTop(groupPosition, 0)
            }
            setOnGroupCollapseListener {
                expandedGroupPosition = -1
            }

            // post queues the expansion on the view's message queue, so it runs after this setup
            // has returned rather than during it.
            groupToExpand.takeIf { it >= 0 }?.let { expandGroupDeferred(it) }
        }
    }

    /**
     * Only positions 6 and 7 produce an event; any other position returns before tracking.
     */
    private fun trackGroupExpanded(groupPosition: Int) {
        val analyticsEvent = when (groupPosition) {
            6 -> "user_tap_help_roblox"
            7 -> "user_tap_help_capcut"
            else -> return
        }
        viewModel.trackTicketCreation(analyticsEvent)
    }

    /**
     * Both the back press and the toolbar navigation icon come here, going back with an empty
     * topic.
     */
    private fun openContactSupport() {
        router.navigate(
            BackFrom.Regular(FaqsScreen(HelpTopic.empty))
        )
    }

    private fun observeVipStatus() {
        // flowWithLifecycle uses the fragment's lifecycle, pausing collection below STARTED, while
        // the enclosing job ends with the view. collectLatest drops an unfinished handler when a
        // newer value arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.notificationsFlow
                .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collectLatest(::handleButtonEmailUsVisibility)
        }
        enterFrom = viewModel.homeTitle
    }

    /**
     * Shared by the initial expansion and CHOOSE_A_PROTOCOL, which both defer through post.
     */
    private fun ExpandableListView.expandGroupDeferred(groupPosition: Int) {
        post {
            expandGroup(groupPosition)
        }
    }

    /**
     * isVisible set to false hides the button as GONE, so it takes no layout space.
     */
    private fun handleButtonEmailUsVisibility(isVipUser: Boolean) {
        binding.button.isVisible = isVipUser
    }

    override fun setLanguage(url: String) {
        CustomTabsIntent.Builder()
            .build()
            .launchUrl(requireContext(), Uri.parse(url))
    }

    /**
     * SUPPORT_TEAM reuses the button's click listener and so opens the same contact route as a
     * tap. CHOOSE_A_PROTOCOL expands group 5 of this list, while CHANGE_PROTOCOLS opens another
     * topic and passes 3 with it. Unlisted links are ignored.
     */
    override fun setConfiguration(action: HelpLink) {
        when (action) {
            HelpLink.FAQS_CONNECTION_ISSUES -> {
                val topic = viewModel.findFaqsByType(HelpTopicId.TOPIC_CONNECTION_ISSUE)
                router.navigate(Forward(FaqsScreen(topic)))
            }

            HelpLink.SUBSCRIPTION -> {
                router.navigate(Forward(FentenoScreen("billing_iap_page_enter_from_home", enterFrom)))
            }

            HelpLink.SUPPORT_TEAM -> {
                binding.button.performClick()
            }

            HelpLink.CHOOSE_A_PROTOCOL -> {
                binding.list.expandGroupDeferred(5)
            }

            HelpLink.CHANGE_PROTOCOLS -> {
                val topic = viewModel.findFaqsByType(HelpTopicId.TOPIC_HOW_TO_AND_GENERAL_INFO)
                router.navigate(Forward(FaqsScreen(topic, 3)))
            }

            HelpLink.PRIVACY_NOTICE -> router.navigate(Forward(screenSpec("/privacy_policy")))
            HelpLink.TERMS_OF_SERVICES -> router.navigate(Forward(screenSpec("/terms_of_service")))
            else -> {
                // do nothing
            }
        }
    }

    companion object {
        /**
         * Builds the bundle that onCreate reads. The help topic is converted to a parcelable
         * SelectedTopic, and the group position is stored as given.
         */
        fun createArguments(faqsScreen: FaqsScreen) = bundleOf(
            ARG_SELECTED_TOPIC to faqsScreen.helpTopic.toSelectedTopic(),
            ARG_GROUP_POSITION_TO_EXPAND to faqsScreen.groupPositionToExpand,
        )
    }

}
