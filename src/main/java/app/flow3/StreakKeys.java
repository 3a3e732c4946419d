/*
 * Maps a streak length in days to the key string recorded for that milestone.
 */
package app.flow3;

public abstract class StreakKeys {
    public static final String streakEventKey(int streakDays) {
        return buildStreakKey(streakDays);
    }

    private static final String buildStreakKey(int streakDays) {
        // Only 3, 5, 10, 20, 50 and 100 have keys; any other count, for example 4 or 0, returns
        // null, so callers must handle a missing key.
        switch (streakDays) {
            case 3:
                return "streaks_3d_recorded";
            case 5:
                return "streaks_5d_recorded";
            case 10:
                return "streaks_10d_recorded";
            case 20:
                return "streaks_20d_recorded";
            case 50:
                return "streaks_50d_recorded";
            case 100:
                return "streaks_100d_recorded";
            default:
                return null;
        }
    }
}
