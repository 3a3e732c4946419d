/*
 * Seven drawable identifiers; four are fixed int literals, and the last three take their values
 * from fields of an R.drawable class, so they track that class.
 */
package app.res.ids;

public abstract class DrawableIds {
    public static final int iconLogo = 2131231332;
    public static final int iconWarning = 2131231333;
    public static final int iconConnected = 2131231334;
    public static final int iconDisconnected = 2131231336;
    public static final int shareBannerIcon = com.free.vpn.R.drawable.r_ic_report_share;
    public static final int defaultHub = com.free.vpn.R.drawable.r_ic_report_premium;
    public static final int flagPlaceholder = com.free.vpn.R.drawable.r_ic_report_flag;
}
