/*
 * Collects the R.id values used in view lookups, one field per id, usually with the resource's own
 * name. Renaming or removing an id in a layout means changing the matching field here, because
 * each field reads R.id directly. A file that also needs resources.ViewIds must qualify one of
 * them, since both classes are named ViewIds.
 */
package res;

import com.free.vpn.R;

/** Ids of the views that the list and form bindings (binding package) look up. */
public final class ViewIds {
    public static final int action_button = R.id.action_button;
    public static final int button = R.id.button;
    /**
     * This is a different id from resources.ViewIds.cardImage, even though the two names look
     * alike.
     */
    public static final int card_image = R.id.card_image;
    public static final int card_layout = R.id.card_layout;
    public static final int card_text = R.id.card_text;
    public static final int checkbox = R.id.checkbox;
    public static final int detail_text = R.id.detail_text;
    public static final int divider = R.id.divider;
    public static final int footer_divider = R.id.footer_divider;
    public static final int footer_label = R.id.footer_label;
    public static final int footer_text = R.id.footer_text;
    public static final int header_subtitle = R.id.header_subtitle;
    public static final int header_title = R.id.header_title;
    public static final int hint_text = R.id.hint_text;
    public static final int icon = R.id.icon;
    public static final int icon_end = R.id.icon_end;
    public static final int icon_start = R.id.icon_start;
    public static final int image = R.id.image;
    public static final int image1 = R.id.image1;
    public static final int input1 = R.id.input1;
    public static final int input2 = R.id.input2;
    public static final int items_recycler = R.id.items_recycler;
    public static final int label = R.id.label;
    public static final int label_text = R.id.label_text;
    /**
     * R.id.list is a view id, not Layouts.list, which is R.layout.list. Both are plain ints, so
     * passing one where the other is expected compiles but points at the wrong resource.
     */
    public static final int list = R.id.list;
    public static final int recycler = R.id.recycler;
    public static final int row_divider = R.id.row_divider;
    public static final int screen_image = R.id.screen_image;
    public static final int status_text = R.id.status_text;
    public static final int subtitle_text = R.id.subtitle_text;
    public static final int text = R.id.text;
    public static final int title = R.id.title;
    public static final int title_text = R.id.title_text;
    public static final int toolbar = R.id.toolbar;
    public static final int toolbar_layout = R.id.toolbar_layout;
    public static final int value_text = R.id.value_text;

    private ViewIds() {
    }
}
