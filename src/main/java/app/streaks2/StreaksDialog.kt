/*
 * Shows a dialog about the user's streak count, which arrives in the fragment's argument bundle,
 * and reports what the user does to EventViewModel. When the view is created, it binds the layout,
 * picks one of three messages by count and publishes a secondary event. Dismiss publishes a
 * tertiary event and closes the dialog. Continue publishes a primary event and then either closes
 * for a positive count or navigates back with a ConnectRequested result. The companion converts
 * that result to and from a Bundle under one string key.
 */
package app.streaks2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.connect2.ConnectMsg
import streaks.domain.navigation.DialogArgs as StreakConnectRequest
import app.resources.ids.LayoutIds
import app.resources.ids.StyleIds
import app.router.BackFrom
import app.streaks3.EventViewModel
import databinding.StreaksDialogBinding
import lifecycle.binding.routerOf
import org.koin.androidx.viewmodel.ext.android.viewModel

class StreaksDialog : DialogFragment() {
    data class Args(
        val streakCount: Int
    ) {
        companion object {
            /**
             * Reads 0 when the key is absent and clamps negative values to 0. For example, -3
             * becomes 0, and the dialog then shows its no-streak message.
             */
            fun fromBundle(
                bundle: Bundle
            ) = Args(
                streakCount = bundle
                    .getInt("extra_streak_count", 0)
                    .coerceAtLeast(0)
            )

            /**
             * Writes the count as given, without clamping. A negative value is only corrected when
             * fromBundle reads it back.
             */
            fun createBundle(
                streakCount: Int
            ) = Bundle().apply {
                putInt("extra_streak_count", streakCount)
            }
        }
    }

    /**
     * Lazy so that requireArguments runs on first use, after the arguments are set. If it ran with
     * no arguments, it would throw.
     */
    private val args by lazy { Args.fromBundle(requireArguments()) }
    private val router by lazy { routerOf() }
    /**
     * Non-null only between onViewCreated and onDestroyView. Outside that window,
     * streaksDialogBinding throws.
     */
    private var binding: StreaksDialogBinding? = null
    private val viewModel: EventViewModel by viewModel()
    private fun streaksDialogBinding() = requireNotNull(binding)

    private fun onContinue() {
        viewModel.publishPrimary(args.streakCount)
        // A positive count just closes the dialog. A count of 0, the clamped floor, sends a
        // ConnectRequested result back through the router, and the request carries the count.
        if (args.streakCount > 0) {
            dismiss()
        } else {
            router.navigate(
                BackFrom.WithResult(
                    StreakConnectRequest(args.streakCount),
                    ConnectMsg.ConnectRequested.INSTANCE
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setStyle only takes effect before the dialog is built, which is why it runs in onCreate.
        setStyle(
            DialogFragment.STYLE_NORMAL,
            StyleIds.appTheme
        )
        isCancelable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(LayoutIds.rootLayout, container, false)

    override fun onDestroyView() {
        super.onDestroyView()

        // Clears the binding so the destroyed view hierarchy is not kept while the fragment itself
        // lives on.
        binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(
            view,
            savedInstanceState
        )
        binding = StreaksDialogBinding.bind(view)
        streaksDialogBinding().dismissButton.setOnClickListener(::onDismissClick)
        streaksDialogBinding().continueButton.setOnClickListener(::onContinueClick)

        showStreakMessage(args.streakCount)
        // Publishes once each time the view is created, so a recreated view publishes again.
        viewModel.publishSecondary(args.streakCount)
    }

    private fun onDismissClick(_view: View) {
        viewModel.publishTertiary(args.streakCount)
        dismiss()
    }

    private fun onContinueClick(_view: View) = onContinue()

    private fun showStreakMessage(streakCount: Int) {
        when {
            // A count of 0 or below gets the no-streak text, exactly 1 gets the singular text, and
            // 2 or more gets the numeric text.
            streakCount <= 0 -> streaksDialogBinding().setNoStreak()
            streakCount == 1 -> streaksDialogBinding().setOneStreak()
            else -> streaksDialogBinding().setStreakCount(streakCount)
        }
    }

    companion object {
        fun getTag(): String = "StreaksDialog"

        /**
         * Only "connect_requested" under "extra_result" maps back to a result. A missing key or
         * any other value throws IllegalStateException through error().
         */
        fun parseResult(bundle: Bundle): ConnectMsg = when (bundle.getString("extra_result")) {
            "connect_requested" -> ConnectMsg.ConnectRequested.INSTANCE
            else -> error("Unsupported Streaks dialog result bundle: $bundle")
        }

        /**
         * Any result other than ConnectRequested produces an empty bundle, which parseResult would
         * then reject.
         */
        fun createResultBundle(result: ConnectMsg) = Bundle().apply {
            when (result) {
                ConnectMsg.ConnectRequested.INSTANCE -> putString("extra_result", "connect_requested")
                else -> { }
            }
        }
    }
}
