package app.dimens;

/** Dimensions of the browser home window's site grid. */
public final class DimenIds {
    public static final int CELL_WIDTH = app.R.dimen.browser_grid_cell_width;
    public static final int SPACING = app.R.dimen.browser_grid_spacing;
    public static final int MARGIN = app.R.dimen.browser_grid_margin;

    private DimenIds() {
    }
}
