/*
 * Re-exports view ids from R as static ints, so bindings can refer to views through one class.
 * Some names, such as button, subtitle and title, hold the same values as the matching fields in
 * app.res.values.ResourceIds, because both read the same R.id field.
 */
package app.resources;

import com.free.vpn.R;

/** Ids of the views that the settings and profile bindings look up. */
public final class ViewIds {
    public static final int button = R.id.button;
    public static final int container = R.id.container;
    public static final int hint = R.id.hint;
    public static final int icon = R.id.icon;
    public static final int image = R.id.image;
    public static final int itemImage = R.id.itemImage;
    public static final int label = R.id.label;
    public static final int progress = R.id.progress;
    public static final int status = R.id.status;
    public static final int subItems = R.id.subItems;
    public static final int subtitle = R.id.subtitle;
    public static final int summary = R.id.summary;
    public static final int title = R.id.title;
    public static final int toggle = R.id.toggle;
    public static final int toolbar = R.id.toolbar;
    public static final int toolbarTitle = R.id.toolbarTitle;
    public static final int toolbarView = R.id.toolbarView;

    /**
     * The constructor is private so the class serves only as a holder of constants.
     */
    private ViewIds() {
    }
}
