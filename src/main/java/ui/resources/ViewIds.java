/*
 * Copies 27 view ids from the generated R class into public constants under the same names, so
 * code using these ids reads them from this one holder instead of from R.
 */
package ui.resources;

import com.free.vpn.R;

/** Ids of the views that the browser bindings (ui.binding) look up. */
public final class ViewIds {
    /**
     * Each value equals the R field it is read from, so it matches the id in the built layouts; if
     * an id is removed or renamed in the layout XML, the R reference on its line no longer
     * compiles.
     */
    public static final int bottom_fragment_container = R.id.bottom_fragment_container;
    public static final int content_layout = R.id.content_layout;
    public static final int divider = R.id.divider;
    public static final int empty_layout = R.id.empty_layout;
    public static final int frame_image = R.id.frame_image;
    public static final int image_1 = R.id.image_1;
    public static final int image_2 = R.id.image_2;
    public static final int image_3 = R.id.image_3;
    public static final int image_4 = R.id.image_4;
    public static final int image_5 = R.id.image_5;
    public static final int image_6 = R.id.image_6;
    public static final int image_7 = R.id.image_7;
    public static final int image_end = R.id.image_end;
    public static final int image_start = R.id.image_start;
    public static final int image_top = R.id.image_top;
    public static final int overlay_image = R.id.overlay_image;
    public static final int pager = R.id.pager;
    public static final int pager_switcher = R.id.pager_switcher;
    public static final int progress_indicator = R.id.progress_indicator;
    public static final int recycler_view = R.id.recycler_view;
    public static final int refresh_layout = R.id.refresh_layout;
    public static final int search_field = R.id.search_field;
    public static final int status_text = R.id.status_text;
    public static final int title_text = R.id.title_text;
    public static final int top_fragment_container = R.id.top_fragment_container;
    public static final int web_switcher = R.id.web_switcher;
    public static final int web_view = R.id.web_view;

    /**
     * Private, so the class is only a namespace for these constants and is never created.
     */
    private ViewIds() {
    }
}
