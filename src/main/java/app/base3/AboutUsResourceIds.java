/*
 * Holds the about screen's view ids as static constants taken from the app's generated R class,
 * one per view.
 */
package app.base3;

import com.free.vpn.R;

/** View ids of the about screen (R.layout.about_us_activity). */
public abstract class AboutUsResourceIds {
   public static final int toolbar = R.id.toolbar;
   public static final int tvVersion = R.id.tvVersion;
   public static final int tvDebug = R.id.tvDebug;
   public static final int llPrivacy = R.id.llPrivacy;
   public static final int llTerms = R.id.llTerms;
}
