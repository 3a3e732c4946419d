/*
 * Copies four layout ids from the generated R class into public constants under the same names;
 * the private constructor leaves the class a holder that cannot be created.
 */
package ui.resources;

import com.free.vpn.R;

/** Layouts of the browser bindings (ui.binding). */
public final class BrowserLayoutIds {
    public static final int fragment_pager = R.layout.fragment_pager;
    public static final int image_frame = R.layout.image_frame;
    public static final int image_overlay = R.layout.image_overlay;
    public static final int browser_fragment_window_list = R.layout.browser_fragment_window_list;

    private BrowserLayoutIds() {
    }
}
