/*
 * Maps layout resource names to the int ids that inflation calls take, each constant reading its
 * R.layout id directly. Some names are aliases of another layout, so editing that layout's XML
 * changes every constant that points at it.
 */
package res;

import com.free.vpn.R;

/** Layouts of the list and form bindings (binding, app.ui.binding3) and of the log tabs, by their resource names. */
public final class Layouts {
    public static final int expandable_layout = R.layout.expandable_layout;
    public static final int footer_layout = R.layout.footer_layout;
    public static final int form_layout = R.layout.form_layout;
    public static final int fragment_container = R.layout.fragment_container;
    public static final int fragment_log = R.layout.fragment_log;
    /**
     * This is the same resource as fragment_log, so both constants inflate one layout.
     */
    public static final int ikeLog = R.layout.fragment_log;
    public static final int label = R.layout.label;
    public static final int list = R.layout.list;
    public static final int openVpnLog = R.layout.open_vpn_log;
    public static final int settingsForm = R.layout.settings_form;
    public static final int tabs = R.layout.tabs;
    public static final int header_layout = R.layout.header_layout;
    public static final int item_row = R.layout.item_row;
    public static final int list_item_layout = R.layout.list_item_layout;
    public static final int list_screen_layout = R.layout.list_screen_layout;
    public static final int recycler_layout = R.layout.recycler_layout;
    public static final int webPage = R.layout.s_ip_info;

    private Layouts() {
    }
}
