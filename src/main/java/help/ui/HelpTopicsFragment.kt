/*
 * Shows the help screen: a rich-text help paragraph with tappable links, a list of help topics and
 * a contact button whose visibility follows a boolean flow from the shared SupportViewModel. Views
 * are wired once per view creation in onViewCreated, and the flow is collected only while the view
 * is started. Topic taps open a FaqsScreen and the button opens ContactRoute through the router.
 * The launched_from_shortcut argument written by createArgs decides two things: whether a
 * ticket-creation event is tracked, and whether closing routes to MainScreen before the activity
 * finishes.
 */
package help.ui

import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.browser.customtabs.CustomTabsIntent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import viewbinding.viewBinding
import app.feature.list.ItemListAdapter
import app.navigation2.MainScreen
import app.router.ActionLogger as Forward
import app.router.ActionLogger
import app.locale.LocaleSettings
import app.locale.getColorCompat
import app.locale.getStringRes
import binding.ListScreenBinding as HelpTopicsFragmentBinding
import com.quarato.feature.help.utils.StringToRichTextMapper
import help.entities.ContactRoute
import help.entities.FaqsScreen
import help.entities.HelpTopic
import help.entities.TopicsScreen
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import lifecycle.binding.findRouter
import org.koin.androidx.viewmodel.ext.android.viewModel
import resources.SupportColors
import resources.SupportStrings
import support.diagnostics.HelpLink
import support.ticket.SupportViewModel

class HelpTopicsFragment : Fragment(), LocaleSettings {
  /**
   * Declared as a getter, so findRouter runs again on every access instead of being cached in a
   * field.
   */
  private val router get() = findRouter()
  private val binding by viewBinding(HelpTopicsFragmentBinding::bind)
  private val viewModel: SupportViewModel by viewModel()

  companion object {
    // Only the shortcut flag is carried over from the TopicsScreen, and onViewCreated and
    // closeScreen read it back under the same key string, so the three keys must stay identical.
    fun createArgs(screen: TopicsScreen) =
      bundleOf(
        "launched_from_shortcut" to screen.launchedFromShortcut,
      )
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): ConstraintLayout = HelpTopicsFragmentBinding.inflate(inflater, container, false).root

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The callback is bound to this fragment's lifecycle and is always enabled, so the system back
    // button always runs closeScreen instead of the default back handling.
    activity?.onBackPressedDispatcher?.addCallback(
      owner = this,
      onBackPressedCallback =
        object : OnBackPressedCallback(enabled = true) {
          override fun handleOnBackPressed() {
            closeScreen()
          }
        },
    )
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?,
  ) {
    super.onViewCreated(view, savedInstanceState)
    observeVipUser()
    setUpViews()

    // A null bundle or a missing key both give false, so screens opened without createArgs behave
    // as non-shortcut launches.
    val openFromShortcut = arguments?.getBoolean("launched_from_shortcut") == true

    if (openFromShortcut) {
      // This runs in onViewCreated, so it fires again each time the view is recreated while the
      // shortcut flag is set.
      viewModel.trackTicketCreation("user_tap_uninstall_widget_having_issues")
    }
  }

  private fun observeVipUser() {
    // Collection runs only while the view is at least STARTED and restarts when it is started
    // again; collectLatest drops unfinished handling of an older value when a newer one arrives.
    viewLifecycleOwner.lifecycleScope.launch {
      viewModel.notificationsFlow
        .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
        .collectLatest(::handleButtonEmailUsVisibility)
    }
  }

  private fun handleButtonEmailUsVisibility(isVipUser: Boolean) {
    binding.button.isVisible = isVipUser
  }

  private fun setUpViews() {
    binding.button.setOnClickListener { router.navigate(Forward(ContactRoute())) }
    binding.text.run {
      text =
        StringToRichTextMapper(requireContext(), this@HelpTopicsFragment)
          .toRichText(getStringRes(SupportStrings.HELP_TEXT))
      setLinkTextColor(getColorCompat(SupportColors.LINK))
      // Without a LinkMovementMethod, the link spans are drawn but do not respond to taps.
      movementMethod = LinkMovementMethod.getInstance()
    }
    binding.recycler.run {
      layoutManager = LinearLayoutManager(requireContext())
      adapter =
        ItemListAdapter(
          viewModel.openTickets,
          { item: HelpTopic -> router.navigate(Forward(FaqsScreen(item))) },
        )
    }
    binding.toolbarLayout.run {
      toolbar.setNavigationOnClickListener { closeScreen() }
      title.setText(SupportStrings.TITLE)
    }
  }

  private fun closeScreen() {
    // A shortcut launch navigates to MainScreen before finishing, so closing leads to the main
    // screen; otherwise the activity just finishes.
    if (arguments?.getBoolean("launched_from_shortcut") == true) {
      router.navigate(Forward(MainScreen()))
      activity?.finish()
    } else {
      activity?.finish()
    }
  }

  // Actions from the help text are not handled on this screen.
  override fun setConfiguration(action: HelpLink) {}

  // Opens a link from the help text in a custom tab.
  override fun setLanguage(url: String) {
    // A default builder is used, so the tab has no custom styling, and Uri.parse does not check
    // that the string is a well-formed URL.
    CustomTabsIntent
      .Builder()
      .build()
      .launchUrl(requireContext(), Uri.parse(url))
  }
}
