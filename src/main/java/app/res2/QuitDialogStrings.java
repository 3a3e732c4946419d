package app.res2;

/**
 * Texts of the quit confirmation shown when the privacy policy is declined.
 */
public abstract class QuitDialogStrings {
    public static final int title = R.string.quit_dialog_title;
    public static final int message = R.string.quit_dialog_message;
    public static final int stayButton = R.string.quit_dialog_stay;
    public static final int quitButton = R.string.quit_dialog_quit;
}
