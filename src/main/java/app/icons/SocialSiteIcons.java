package app.icons;

/**
 * The icons of the browser's home sites. No site art ships with the build: each site shows the one
 * placeholder tile, with its name under it.
 */
public final class SocialSiteIcons {
    public static final int AMAZON = app.R.drawable.browser_site_icon;
    public static final int FACEBOOK = app.R.drawable.browser_site_icon;
    public static final int GMAIL = app.R.drawable.browser_site_icon;
    public static final int GOOGLE = app.R.drawable.browser_site_icon;
    public static final int INSTAGRAM = app.R.drawable.browser_site_icon;
    public static final int LINKEDIN = app.R.drawable.browser_site_icon;
    public static final int TIKTOK = app.R.drawable.browser_site_icon;
    public static final int TWITTER = app.R.drawable.browser_site_icon;
    public static final int YAHOO = app.R.drawable.browser_site_icon;
    public static final int YOUTUBE = app.R.drawable.browser_site_icon;

    private SocialSiteIcons() {
    }
}
