/*
 * Holds view ids as static int constants, each taking the R.id field of the same name, so callers
 * read these ids here rather than from R.
 */
package app.locale2;

import com.free.vpn.R;

/** Ids of the views that the card and progress bindings (app.ui.binding) look up. */
public final class LayoutIds {
    public static final int card = R.id.card;
    public static final int contentLayout = R.id.contentLayout;
    public static final int endIcon = R.id.endIcon;
    public static final int footerView = R.id.footerView;
    public static final int messageView = R.id.messageView;
    public static final int progressIndicator = R.id.progressIndicator;
    public static final int startIcon = R.id.startIcon;
    public static final int subtitleView = R.id.subtitleView;
    public static final int titleView = R.id.titleView;

    /**
     * The constructor is private, so the holder cannot be instantiated from outside.
     */
    private LayoutIds() {
    }
}
