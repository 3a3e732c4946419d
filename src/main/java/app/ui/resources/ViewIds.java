/*
 * Gives the layout's view ids named public constants for Java bindings, each a static final int
 * copied from R.id. The class only holds these fields and cannot be instantiated. Each name
 * follows its id, except FRAGMENT_CONTAINER, whose id is written fragmentContainer.
 */
package app.ui.resources;

import com.free.vpn.R;

/** Ids of the views that the always-on guidance and server list bindings (app.ui.binding2) look up. */
public final class ViewIds {
    public static final int BUTTON = R.id.button;
    public static final int CONTAINER = R.id.container;
    public static final int FIRST_ICON = R.id.first_icon;
    public static final int FIRST_SECTION = R.id.first_section;
    public static final int FOURTH_SECTION = R.id.fourth_section;
    public static final int FRAGMENT_CONTAINER = R.id.fragmentContainer;
    public static final int HEADER_TEXT = R.id.header_text;
    public static final int PRIMARY_BUTTON = R.id.primary_button;
    public static final int SCROLL_VIEW = R.id.scroll_view;
    public static final int SECOND_ICON = R.id.second_icon;
    public static final int SECOND_SECTION = R.id.second_section;
    public static final int SECTION_TITLE = R.id.section_title;
    public static final int SUBTITLE_TEXT = R.id.subtitle_text;
    public static final int THIRD_ICON = R.id.third_icon;
    public static final int THIRD_SECTION = R.id.third_section;
    public static final int TITLE_TEXT = R.id.title_text;
    public static final int TOOLBAR = R.id.toolbar;
    public static final int TOOLBAR_SECTION = R.id.toolbar_section;

    /**
     * The private constructor keeps callers to the static fields, since no instance is needed.
     */
    private ViewIds() {
    }
}
