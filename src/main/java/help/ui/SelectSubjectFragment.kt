/*
 * Lists email subjects from the shared SupportViewModel and opens CreateEmailScreen for the
 * subject the user taps. System back and the toolbar's navigation button both go through
 * closeScreen, which picks where to go using the fragment arguments.
 */
package help.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import viewbinding.viewBinding
import app.feature.list.FeatureListAdapter
import app.navigation2.MainScreen
import app.router.BackFrom
import app.router.ActionLogger as Forward
import binding.RecyclerBinding as HelpSelectSubjectFragmentBinding
import help.entities.ContactRoute
import help.entities.CreateEmailScreen
import help.entities.EmailSubjectItem
import lifecycle.binding.findRouter
import org.koin.androidx.viewmodel.ext.android.viewModel
import resources.SupportStrings
import support.ticket.SupportViewModel

class SelectSubjectFragment : Fragment() {
  private val router get() = findRouter()
  private val binding by viewBinding(HelpSelectSubjectFragmentBinding::bind)
  private val viewModel: SupportViewModel by viewModel()

  companion object {
    // Only help_type is written here, and closeScreen compares it with "support".
    fun createArgs(screen: ContactRoute) =
      bundleOf(
        "help_type" to screen.helpType,
      )
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): ConstraintLayout = HelpSelectSubjectFragmentBinding.inflate(inflater, container, false).root

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The callback is always enabled, so system back never falls through to default handling and
    // always runs closeScreen.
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
    setUpViews()
  }

  private fun closeScreen() {
    if (arguments?.getBoolean("launched_from_shortcut") == true) {
      router.navigate(Forward(MainScreen()))
      activity?.finish()
    } else {
      // Example: help_type "support" just finishes the activity, while "billing" or a missing
      // value (null is not equal to "support") navigates back to ContactRoute.
      if (arguments?.getString("help_type") != "support") {
        router.navigate(BackFrom.Regular(ContactRoute()))
      } else {
        activity?.finish()
      }
    }
  }

  private fun setUpViews() {
    binding.recycler.run {
      layoutManager = LinearLayoutManager(requireContext())
      adapter =
        FeatureListAdapter(
          viewModel.pendingItems,
          { item: EmailSubjectItem -> router.navigate(Forward(CreateEmailScreen(item))) },
        )
    }
    binding.toolbarLayout.run {
      // The toolbar's up arrow follows the same path as system back.
      toolbar.setNavigationOnClickListener { closeScreen() }
      title.setText(SupportStrings.SUBJECT_TITLE)
    }
  }
}
