package app.streaks2

import com.free.vpn.R
import databinding.StreaksDialogBinding

// The streaks dialog's message for no streak, a one-day streak and a longer one.

internal fun StreaksDialogBinding.setNoStreak() {
    streakMessage.setText(R.string.v2_streak_none)
}

internal fun StreaksDialogBinding.setOneStreak() {
    streakMessage.setText(R.string.v2_streak_one)
}

internal fun StreaksDialogBinding.setStreakCount(streakCount: Int) {
    streakMessage.text = root.resources.getQuantityString(R.plurals.v2_streak_count, streakCount, streakCount)
}
