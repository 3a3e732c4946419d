/*
 * Holds four constant integer resource IDs, named for layouts, a menu and a string.
 */
package app.resources;

public abstract class LayoutIds {
   public static final int dialogLayout = 2131427687;
   public static final int toolbarLayout = 2131427749;
   public static final int menuResource = 2131427769;
   public static final int dialogTitleString = 2131428785;
}
