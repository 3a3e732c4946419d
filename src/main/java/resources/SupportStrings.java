/*
 * Gathers every resource id the help screens need: screen titles, the ticket form's normal and
 * invalid field texts, and the send, failure and validation toasts. It also holds the status
 * blocks, the three topics with their ten reasons, and the numbered FAQ title/description pairs.
 * Most fields are R.string ids, but the status blocks also hold R.color and R.drawable ids. Every
 * field is just an int taken from R, so the compiler does not check that a field is used with the
 * matching resource type. Keeping the numbered pairs complete is up to whoever edits this list.
 */
package resources;

import com.free.vpn.R;

/** The help screens' texts: titles, footer, the ticket form's field states and toasts, topics, FAQ and ticket subjects. */
public final class SupportStrings {
    public static final int HELP_TEXT = R.string.help_text;
    public static final int TITLE = R.string.help_title;
    public static final int SUBJECT_TITLE = R.string.help_subject_title;
    public static final int form_text = R.string.form_text;
    /**
     * The plain and invalid texts come in pairs, form_text with form_invalid_text and input_text
     * with input_invalid_text. A new field state needs both members of its pair.
     */
    public static final int form_invalid_text = R.string.form_invalid_text;
    public static final int input_text = R.string.input_text;
    public static final int input_invalid_text = R.string.input_invalid_text;
    public static final int help_form_include_logs = R.string.help_form_include_logs;
    public static final int help_form_send = R.string.help_form_send;
    public static final int help_form_send_failed = R.string.help_form_send_failed;
    /**
     * These four toast ids cover the different validation outcomes of the form: both fields, an
     * empty description, an invalid description and an invalid email address.
     */
    public static final int toast_email_and_description = R.string.toast_email_and_description;
    public static final int toast_empty_description = R.string.toast_empty_description;
    public static final int toast_invalid_description = R.string.toast_invalid_description;
    public static final int toast_invalid_email_address = R.string.toast_invalid_email_address;
    /**
     * Each status block has three ids, a text, a colour and an icon, matched by prefix.
     * no_connection has the same prefix on all three, and so does unable_to_create.
     */
    public static final int no_connection_text = R.string.no_connection_text;
    /**
     * This is an R.color id, not a string, and it is the same resource as
     * SupportColors.status_default. unable_to_create_color likewise matches
     * SupportColors.status_error.
     */
    public static final int no_connection_color = R.color.help_status_default;
    /**
     * This is an R.drawable id; resolving it as a string would not find the resource.
     */
    public static final int no_connection_icon = R.drawable.help_no_connection_icon;
    public static final int unable_to_create_text = R.string.unable_to_create_text;
    public static final int unable_to_create_color = R.color.help_status_error;
    public static final int unable_to_create_icon = R.drawable.help_unable_to_create_icon;
    /**
     * There are three topic ids. The reasons below are a flat list of ten with no grouping by
     * topic in this class, so any topic-to-reason mapping lives in the code that uses these ids.
     */
    public static final int topic_connection_issue = R.string.topic_connection_issue;
    public static final int topic_accounts_and_billing = R.string.topic_accounts_and_billing;
    public static final int topic_how_to_and_general_info = R.string.topic_how_to_and_general_info;
    public static final int reason_account_email_devices = R.string.reason_account_email_devices;
    public static final int reason_cant_connect = R.string.reason_cant_connect;
    public static final int reason_social_media_messaging = R.string.reason_social_media_messaging;
    public static final int reason_streaming_issues = R.string.reason_streaming_issues;
    public static final int reason_cant_access_others = R.string.reason_cant_access_others;
    public static final int reason_how_to = R.string.reason_how_to;
    public static final int reason_subscription_payment = R.string.reason_subscription_payment;
    public static final int reason_disconnects_unstable = R.string.reason_disconnects_unstable;
    public static final int reason_slow_speed = R.string.reason_slow_speed;
    public static final int reason_others = R.string.reason_others;
    /**
     * Titles and descriptions pair by their trailing number. For example, connection_issue_title_3
     * goes with connection_issue_description_3. Connection issues run from 1 to 8, accounts and
     * billing from 1 to 3, and how-to from 1 to 8. Adding an entry needs both constants with the
     * same number.
     */
    public static final int connection_issue_title_1 = R.string.connection_issue_title_1;
    public static final int connection_issue_description_1 = R.string.connection_issue_description_1;
    public static final int connection_issue_title_2 = R.string.connection_issue_title_2;
    public static final int connection_issue_description_2 = R.string.connection_issue_description_2;
    public static final int connection_issue_title_3 = R.string.connection_issue_title_3;
    public static final int connection_issue_description_3 = R.string.connection_issue_description_3;
    public static final int connection_issue_title_4 = R.string.connection_issue_title_4;
    public static final int connection_issue_description_4 = R.string.connection_issue_description_4;
    public static final int connection_issue_title_5 = R.string.connection_issue_title_5;
    public static final int connection_issue_description_5 = R.string.connection_issue_description_5;
    public static final int connection_issue_title_6 = R.string.connection_issue_title_6;
    public static final int connection_issue_description_6 = R.string.connection_issue_description_6;
    public static final int connection_issue_title_7 = R.string.connection_issue_title_7;
    public static final int connection_issue_description_7 = R.string.connection_issue_description_7;
    public static final int connection_issue_title_8 = R.string.connection_issue_title_8;
    public static final int connection_issue_description_8 = R.string.connection_issue_description_8;
    /**
     * Accounts and billing has only three pairs, fewer than the other two groups.
     */
    public static final int accounts_and_billing_title_1 = R.string.accounts_and_billing_title_1;
    public static final int accounts_and_billing_description_1 = R.string.accounts_and_billing_description_1;
    public static final int accounts_and_billing_title_2 = R.string.accounts_and_billing_title_2;
    public static final int accounts_and_billing_description_2 = R.string.accounts_and_billing_description_2;
    public static final int accounts_and_billing_title_3 = R.string.accounts_and_billing_title_3;
    public static final int accounts_and_billing_description_3 = R.string.accounts_and_billing_description_3;
    /**
     * The how-to pairs follow the same title/description numbering, from 1 to 8.
     */
    public static final int how_to_title_1 = R.string.how_to_title_1;
    public static final int how_to_description_1 = R.string.how_to_description_1;
    public static final int how_to_title_2 = R.string.how_to_title_2;
    public static final int how_to_description_2 = R.string.how_to_description_2;
    public static final int how_to_title_3 = R.string.how_to_title_3;
    public static final int how_to_description_3 = R.string.how_to_description_3;
    public static final int how_to_title_4 = R.string.how_to_title_4;
    public static final int how_to_description_4 = R.string.how_to_description_4;
    public static final int how_to_title_5 = R.string.how_to_title_5;
    public static final int how_to_description_5 = R.string.how_to_description_5;
    public static final int how_to_title_6 = R.string.how_to_title_6;
    public static final int how_to_description_6 = R.string.how_to_description_6;
    public static final int how_to_title_7 = R.string.how_to_title_7;
    public static final int how_to_description_7 = R.string.how_to_description_7;
    public static final int how_to_title_8 = R.string.how_to_title_8;
    public static final int how_to_description_8 = R.string.how_to_description_8;

    /**
     * The private constructor stops instantiation, since every member is a static id.
     */
    private SupportStrings() {
    }
}
