package app.resources;

import com.free.vpn.R;

/** Strings of the support report. */
public abstract class Strings {
    /** The heading above the app and device details of the feedback e-mail. */
    public static final int sharedText = R.string.e_report_heading;
}
