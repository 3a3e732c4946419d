package browser;

/** Dimensions of the browser's window list. */
public final class DimenIds {
    public static final int listHorizontalPadding = R.dimen.browser_window_list_padding;
    public static final int itemHorizontalMargin = R.dimen.browser_window_item_margin;

    private DimenIds() {
    }
}
