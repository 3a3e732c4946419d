/*
 * Exposes the help drawables as static int constants, each copying one R.drawable id whose
 * resource name begins with help_; the constant's name is that resource name without the prefix,
 * camel-cased for the img ones.
 */
package res;

import com.free.vpn.R;

/** The help screens' pictures: those the help texts show inline, the topics' and the ticket subjects' icons. */
public final class DrawableIds {
    public static final int imgSelectServer = R.drawable.help_img_select_server;
    public static final int imgFastestLocation = R.drawable.help_img_fastest_location;
    public static final int imgChangeServer = R.drawable.help_img_change_server;
    public static final int imgSelectProtocol = R.drawable.help_img_select_protocol;
    /**
     * From here on, the ic_ constants keep the resource's snake_case spelling after help_, so each
     * id's resource name is help_ plus the constant name.
     */
    public static final int ic_account_email_devices = R.drawable.help_ic_account_email_devices;
    public static final int ic_cant_connect = R.drawable.help_ic_cant_connect;
    public static final int ic_social_media_messaging = R.drawable.help_ic_social_media_messaging;
    public static final int ic_streaming_issues = R.drawable.help_ic_streaming_issues;
    public static final int ic_cant_access_others = R.drawable.help_ic_cant_access_others;
    public static final int ic_how_to = R.drawable.help_ic_how_to;
    public static final int ic_subscription_payment = R.drawable.help_ic_subscription_payment;
    public static final int ic_disconnects_unstable = R.drawable.help_ic_disconnects_unstable;
    public static final int ic_slow_speed = R.drawable.help_ic_slow_speed;
    public static final int ic_others = R.drawable.help_ic_others;
    public static final int ic_topic_connection_issue = R.drawable.help_ic_topic_connection_issue;
    public static final int ic_topic_accounts_and_billing = R.drawable.help_ic_topic_accounts_and_billing;
    public static final int ic_topic_how_to_and_general_info = R.drawable.help_ic_topic_how_to_and_general_info;

    /**
     * The private constructor keeps the class from being instantiated outside itself, so callers
     * read its static fields.
     */
    private DrawableIds() {
    }
}
