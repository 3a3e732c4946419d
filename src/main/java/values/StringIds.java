package values;

/** String resource ids that the window store reads. */
public final class StringIds {
    public static final int homeTitle = app.R.string.home_window_title;

    private StringIds() {
    }
}
