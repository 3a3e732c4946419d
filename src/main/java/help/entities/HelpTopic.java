/*
 * Four constants with NONE last; values() lists them in declaration order.
 */
package help.entities;

public enum HelpTopic {

    TOPIC_CONNECTION_ISSUE,
    TOPIC_ACCOUNTS_AND_BILLING,
    TOPIC_HOW_TO_AND_GENERAL_INFO,
    NONE;

    private static final xt.a_2 entries = xt.b_2.a(values());
}
