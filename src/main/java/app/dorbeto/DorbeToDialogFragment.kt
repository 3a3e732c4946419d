/*
 * A centered, cancelable dialog whose caption, button text and click result depend on a user-type
 * string kept in its arguments. newInstance stores the type. onViewCreated maps it to a CTA action
 * and two string resources, and onStart logs a screen-view event for the same type. Tapping the
 * button publishes the action string as a fragment result under SHEET_REQUEST_KEY, then dismisses.
 * The leading icon only dismisses, so no result is sent. A missing or unknown type falls back to
 * the free, paywall variant.
 */
package app.dorbeto

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import app.binding.ActionButtonBinding

class DorbeToDialogFragment : DialogFragment() {

    private var binding: ActionButtonBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * NullPointerException.
     */
    private val getBinding: ActionButtonBinding get() = binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.ThemeZoo_TransparentBackground)
        isCancelable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = ActionButtonBinding.inflateAndAttach(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        // Cleared so the fragment holds no binding to a view that has been destroyed.
        binding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setGravity(Gravity.CENTER)
        
        // Track screen view logging
        val userType = requireArguments().getString(
            ARG_USER_TYPE,
            "free")
        // A missing argument falls back to "free", which logs "screen_view_multidevice_free".
        // onStart runs on every start, so the event is logged again each time the dialog becomes
        // visible again.
        val screenViewEvent = getScreenViewEvent(userType)
        (activity as? CmpScreenCheck)?.logEvent(screenViewEvent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val userType = requireArguments().getString(
            ARG_USER_TYPE,
            "free")
        // For example, "premium_no_mpf" gives ACTION_LOG_IN with the logged-out button text and
        // caption. Any value other than the two premium types, "free" included, gives
        // ACTION_OPEN_PAYWALL.
        val (ctaAction, ctaTextRes, captionTextRes) = getCtaConfig(userType)

        getBinding.captionText.setText(captionTextRes)
        getBinding.actionButton.setText(ctaTextRes)
        getBinding.actionButton.setOnClickListener { onCtaClick(ctaAction, this, it) }
        getBinding.leadingIcon.setOnClickListener { onCloseClick(this, it) }
    }

    private fun getCtaConfig(userType: String): Triple<String, Int, Int> {
        return when (userType) {
            "premium_logged_in" ->
                Triple(ACTION_EMAIL_INSTRUCTIONS, R.string.secade_send_me_instructions_screenB, R.string.secade_mpf_sync_caption_loggedIn)
            "premium_no_mpf" ->
                Triple(ACTION_LOG_IN, R.string.secade_log_in_loggedOut, R.string.secade_mpf_sync_caption_loggedOut)
            else ->
                Triple(ACTION_OPEN_PAYWALL, R.string.secade_get_secade_free, R.string.secade_mpf_sync_caption_loggedIn)
        }
    }

    companion object {
        const val ARG_USER_TYPE = "user_type"
        /**
         * These keys and action strings must match the private copies in DorbeToLauncher,
         * or the launcher drops the result.
         */
        private const val SHEET_REQUEST_KEY = "DorbeToDialogFragment"
        private const val ARG_CTA_ACTION = "cta_action"
        private const val ACTION_OPEN_PAYWALL = "open_paywall"
        private const val ACTION_LOG_IN = "log_in"
        private const val ACTION_EMAIL_INSTRUCTIONS = "email_instructions"

        /**
         * The user type is the only argument. Both onStart and onViewCreated call
         * requireArguments, which throws if the fragment was created without them.
         */
        fun newInstance(userType: String): DorbeToDialogFragment {
            return DorbeToDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_USER_TYPE, userType)
                }
            }
        }

        /**
         * Each branch publishes the same action string it received. An unmatched string publishes
         * nothing, but the dialog is still dismissed below.
         */
        private fun onCtaClick(ctaAction: String, fragment: DorbeToDialogFragment, it: View) {
            when (ctaAction) {
                ACTION_EMAIL_INSTRUCTIONS -> {
                    fragment.setFragmentResult(
                        SHEET_REQUEST_KEY,
                        bundleOf(ARG_CTA_ACTION to ACTION_EMAIL_INSTRUCTIONS),
                    )
                }
                ACTION_OPEN_PAYWALL -> {
                    fragment.setFragmentResult(
                        SHEET_REQUEST_KEY,
                        bundleOf(ARG_CTA_ACTION to ACTION_OPEN_PAYWALL),
                    )
                }
                ACTION_LOG_IN -> {
                    fragment.setFragmentResult(
                        SHEET_REQUEST_KEY,
                        bundleOf(ARG_CTA_ACTION to ACTION_LOG_IN),
                    )
                }
            }
            fragment.dismiss()
        }

        private fun onCloseClick(fragment: DorbeToDialogFragment, it: View) {
            fragment.dismiss()
        }
    }

    /**
     * Uses the same two type keys as getCtaConfig, so the logged screen name matches the variant
     * shown.
     */
    private fun getScreenViewEvent(userType: String): String {
        return when (userType) {
            "premium_logged_in" -> "screen_view_multidevice_premium"
            "premium_no_mpf" -> "screen_view_multidevice_loggedout"
            else -> "screen_view_multidevice_free"
        }
    }
}
