/*
 * Holds four fixed integer IDs, set once in a static block when the class is first initialized,
 * and read as plain static fields.
 */
package app.ui.resources;

public abstract class ResourceIds {
    public static final int LAYOUT_SERVER_ITEM;
    public static final int LAYOUT_SERVER_HEADER;
    public static final int LAYOUT_SERVER_FOOTER;
    public static final int ID_SERVER_LIST;

    static {
        LAYOUT_SERVER_ITEM = 2131624367;
        LAYOUT_SERVER_HEADER = 2131624368;
        LAYOUT_SERVER_FOOTER = 2131624369;
        ID_SERVER_LIST = 2131624373;
    }
}
