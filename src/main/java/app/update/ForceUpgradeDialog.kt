/*
 * Shows a non-cancelable upgrade dialog whose content comes from an AppUpdateInfo stored as JSON
 * in the fragment arguments. The decoded info feeds both the view model's screen parameter and the
 * choice between the new-feature and forced-update layouts. Button taps and the Shown event are
 * dispatched to the view model. Its state is collected back only while the view is started, and
 * navigation targets are passed to the router.
 */
package app.update

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import viewbinding.viewBinding
import app.config.entities.AppUpdateInfo
import app.config.entities.AppUpdateInfoProvider
import app.config.entities.MigrationType
import app.events5.currentState
import app.events5.dispatch
import app.screens.ForceUpgradeScreen
import app.launch2.ForceUpgradeViewState
import app.router.Router
import com.free.base.databinding.DialogForceUpgradeBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import lifecycle.binding.routerOf
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import viewmodel.ForceUpgradeViewModel

internal class ForceUpgradeDialog : DialogFragment() {

    private val binding by viewBinding(DialogForceUpgradeBinding::bind)
    /**
     * Missing arguments or a missing string fall back to a default AppUpdateInfo(), while a
     * present but malformed JSON string makes decodeFromString throw.
     */
    private val updateInfo: AppUpdateInfo by lazy {
        arguments?.getString(ARG_UPDATE_INFO)?.let {
            Json.decodeFromString<AppUpdateInfo>(it)
        } ?: AppUpdateInfo()
    }
    /**
     * The first access to the view model forces updateInfo to decode, because the parameter block
     * wraps it in a ForceUpgradeScreen.
     */
    private val viewModel: ForceUpgradeViewModel by viewModel {
        parametersOf(ForceUpgradeScreen(updateInfo))
    }

    private val router: Router
        get() = routerOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.FreeTheme_Dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_force_upgrade, container, false)
    }

    override fun onStart() {
        super.onStart()
        requireDialog().window?.setWindowAnimations(R.style.DialogBottomAnimationUpDown)
        // Shown is dispatched on every start, so bringing the dialog back from the background
        // sends it again.
        viewModel.dispatch(Shown)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Collection pauses below STARTED, and collectLatest cancels an unfinished dispatchState
        // when a newer state arrives.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.currentState()
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collectLatest(::dispatchState)
        }
        binding.e.setOnClickListener { onPrimaryClick(it) }
        binding.d.setOnClickListener { onSecondaryClick(it) }
        binding.c.setOnClickListener { onDismissClick(it) }

        // Any targeting criterion selects the new-feature layout. For example, minBootCount 3 with
        // empty lists gives true, while zero and all-empty lists give the forced layout.
        val isNewFeature = updateInfo.let {
            it.minBootCount > 0 || it.targetCountries.isNotEmpty() ||
                it.targetVersions.isNotEmpty() || it.targetOperatingSystems.isNotEmpty()
        }
        binding.b.isVisible = isNewFeature
        binding.h.isVisible = !isNewFeature
        // The dismiss button is only shown when the migration allows skipping it
        binding.c.isVisible = when (val migrationType = updateInfo.migrationType) {
            is MigrationType.Offer -> migrationType.isOptional
            is MigrationType.Force -> migrationType.isOptional
            is MigrationType.ForceExceptPremium -> migrationType.isOptional
            else -> false
        }

        // Back presses and outside touches do not close the dialog, so leaving goes through the
        // dispatched button actions.
        isCancelable = false
        dialog?.setCanceledOnTouchOutside(false)

        bindUpdateInfo(updateInfo, isNewFeature)
    }

    private fun bindUpdateInfo(currentUpdateInfo: AppUpdateInfo, isNewFeature: Boolean) {
        // Only migration types implementing AppUpdateInfoProvider supply text; for other types the
        // inflated layout text is left unchanged.
        val updateInfo = (currentUpdateInfo.migrationType as? AppUpdateInfoProvider)?.updateData ?: return
        if (isNewFeature) {
            // Empty title or description strings fall back to string resources, whereas the
            // call-to-action label is replaced only when non-empty.
            binding.i.text = updateInfo.title.ifEmpty { getString(R.string.update_new_features_title) }
            binding.f.text = updateInfo.description.ifEmpty { getString(R.string.update_new_features_description) }
            if (updateInfo.ctaText.isNotEmpty()) {
                binding.d.text = updateInfo.ctaText
            }
        } else {
            binding.m.text = updateInfo.title.ifEmpty { getString(R.string.update_force_title) }
            binding.j.text = updateInfo.description.ifEmpty { getString(R.string.update_force_message) }
        }
    }

    private fun dispatchState(state: ForceUpgradeViewState) = with(state) {
        // Each navigation target handed out by consume is forwarded to the router.
        navigate.consume { router.navigate(it) }
    }

    private fun onPrimaryClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // The primary and secondary buttons dispatch the same OpenStore action with this app's
        // package name.
        viewModel.dispatch(OpenStore(requireContext().packageName))
    }

    private fun onSecondaryClick(@Suppress("UNUSED_PARAMETER") view: View) {
        viewModel.dispatch(OpenStore(requireContext().packageName))
    }

    private fun onDismissClick(@Suppress("UNUSED_PARAMETER") view: View) {
        viewModel.dispatch(Dismiss)
    }

    companion object {
        private const val ARG_UPDATE_INFO = "arg_update_info_json"

        /**
         * Serializing into the arguments Bundle lets the info survive fragment recreation, where
         * updateInfo is decoded again.
         */
        fun newInstance(updateInfo: AppUpdateInfo): ForceUpgradeDialog {
            return ForceUpgradeDialog().apply {
                arguments = bundleOf(ARG_UPDATE_INFO to Json.encodeToString(updateInfo))
            }
        }
    }
}
