/*
 * Maps a streak day count to the analytics event name for the streak popup's screen view, CTA tap
 * or close tap. Each public method delegates to a private builder that picks a 0-day, 1-day or
 * multi-day name.
 */
package app.streaks3;

public abstract class StreakEventNames {

    public static final String tapCtaEventName(int i) {
        return StreakEventNames.buildTapCtaEventName(i);
    }

    public static final String screenViewEventName(int i) {
        return StreakEventNames.buildScreenViewEventName(i);
    }

    public static final String tapXEventName(int i) {
        return StreakEventNames.buildTapXEventName(i);
    }

    private static final String buildTapCtaEventName(int i) {
        // Zero and negative counts share the 0d name; for example -1 gives the 0d CTA name, 1
        // gives 1d, and 2 or more give multi.
        if(i <= 0) {
            return "streaks_0d_popup_user_taps_cta";
        }
        if(i == 1) {
            return "streaks_1d_popup_user_taps_cta";
        }
        return "streaks_multi_popup_user_taps_cta";
    }

    private static final String buildScreenViewEventName(int i) {
        // Same thresholds as the CTA builder.
        if(i <= 0) {
            return "streaks_0d_popup_screen_view";
        }
        if(i == 1) {
            return "streaks_1d_popup_screen_view";
        }
        return "streaks_multi_popup_screen_view";
    }

    private static final String buildTapXEventName(int i) {
        // Same thresholds as the CTA builder.
        if(i <= 0) {
            return "streaks_0d_popup_user_taps_x";
        }
        if(i == 1) {
            return "streaks_1d_popup_user_taps_x";
        }
        return "streaks_multi_popup_user_taps_x";
    }
}
