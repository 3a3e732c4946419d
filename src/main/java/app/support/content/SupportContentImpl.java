/*
 * Backs the support screens with in-memory data: one replaceable UserInputItem plus two hard-coded
 * catalogues. getSupportReasons lists ten contact reasons, each pairing an icon, a display string
 * and a lowercase tag. getTopics lists three help topics, each with FAQ entries that pair a title
 * string with a description string. Both getters build new lists on every call, so nothing is
 * cached between calls, and they return entries in the order written here.
 */
package app.support.content;

import res.DrawableIds;
import resources.SupportStrings;

import help.entities.EmailSubjectItem;
import com.quarato.feature.help.domain.entities.RelatedFaq;
import help.entities.HelpTopic;
import help.entities.HelpTopicId;
import help.entities.UserInputItem;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class SupportContentImpl implements SupportContent {
    /**
     * Starts as UserInputItem.Companion.getEmpty(), so getState returns an item even before any
     * setState call.
     */
    private UserInputItem state = UserInputItem.Companion.getEmpty();

    @Override
    public void setState(UserInputItem state) {
        // Replaces the whole item rather than merging fields into it, and the next getState
        // returns exactly this reference.
        this.state = state;
    }

    @Override
    public List<EmailSubjectItem> getSupportReasons() {
        // Builds ten EmailSubjectItem entries in display order, each from an icon id, a reason
        // string id and a fixed tag. Some tags end in v2 (cantconnectv2, othersv2) and others do
        // not, so tags are taken exactly as written, not derived from the reason names. Editing a
        // tag changes the value this entry carries.
        return CollectionsKt.listOf(
            new EmailSubjectItem(DrawableIds.ic_account_email_devices, SupportStrings.reason_account_email_devices, "accountemaildevices"),
            new EmailSubjectItem(DrawableIds.ic_cant_connect, SupportStrings.reason_cant_connect, "cantconnectv2"),
            new EmailSubjectItem(DrawableIds.ic_social_media_messaging, SupportStrings.reason_social_media_messaging, "socialmediamessaging"),
            new EmailSubjectItem(DrawableIds.ic_streaming_issues, SupportStrings.reason_streaming_issues, "streamingissuesv2"),
            new EmailSubjectItem(DrawableIds.ic_cant_access_others, SupportStrings.reason_cant_access_others, "cantaccessothers"),
            new EmailSubjectItem(DrawableIds.ic_how_to, SupportStrings.reason_how_to, "howto"),
            new EmailSubjectItem(DrawableIds.ic_subscription_payment, SupportStrings.reason_subscription_payment, "subscriptionpaymentv2"),
            new EmailSubjectItem(DrawableIds.ic_disconnects_unstable, SupportStrings.reason_disconnects_unstable, "disconnectsunstable"),
            new EmailSubjectItem(DrawableIds.ic_slow_speed, SupportStrings.reason_slow_speed, "slowspeedv2"),
            new EmailSubjectItem(DrawableIds.ic_others, SupportStrings.reason_others, "othersv2")
        );
    }

    @Override
    public UserInputItem getState() {
        // Returns the reference last stored by setState, or the empty item if setState was never
        // called.
        return this.state;
    }

    @Override
    public List<HelpTopic> getTopics() {
        // Builds three HelpTopic entries, each from a HelpTopicId, an icon, a title string and its
        // own RelatedFaq list. Connection issues has eight FAQs, accounts and billing three, and
        // how-to and general info eight, 19 in total. FAQ strings follow a numbered title and
        // description pattern, so adding a FAQ means one RelatedFaq line in the matching topic
        // built from both string ids.
        return CollectionsKt.listOf(
            new HelpTopic(
                HelpTopicId.TOPIC_CONNECTION_ISSUE,
                DrawableIds.ic_topic_connection_issue,
                SupportStrings.topic_connection_issue,
                CollectionsKt.listOf(
                    new RelatedFaq(SupportStrings.connection_issue_title_1, SupportStrings.connection_issue_description_1),
                    new RelatedFaq(SupportStrings.connection_issue_title_2, SupportStrings.connection_issue_description_2),
                    new RelatedFaq(SupportStrings.connection_issue_title_3, SupportStrings.connection_issue_description_3),
                    new RelatedFaq(SupportStrings.connection_issue_title_4, SupportStrings.connection_issue_description_4),
                    new RelatedFaq(SupportStrings.connection_issue_title_5, SupportStrings.connection_issue_description_5),
                    new RelatedFaq(SupportStrings.connection_issue_title_6, SupportStrings.connection_issue_description_6),
                    new RelatedFaq(SupportStrings.connection_issue_title_7, SupportStrings.connection_issue_description_7),
                    new RelatedFaq(SupportStrings.connection_issue_title_8, SupportStrings.connection_issue_description_8)
                )
            ),
            new HelpTopic(
                HelpTopicId.TOPIC_ACCOUNTS_AND_BILLING,
                DrawableIds.ic_topic_accounts_and_billing,
                SupportStrings.topic_accounts_and_billing,
                CollectionsKt.listOf(
                    new RelatedFaq(SupportStrings.accounts_and_billing_title_1, SupportStrings.accounts_and_billing_description_1),
                    new RelatedFaq(SupportStrings.accounts_and_billing_title_2, SupportStrings.accounts_and_billing_description_2),
                    new RelatedFaq(SupportStrings.accounts_and_billing_title_3, SupportStrings.accounts_and_billing_description_3)
                )
            ),
            new HelpTopic(
                HelpTopicId.TOPIC_HOW_TO_AND_GENERAL_INFO,
                DrawableIds.ic_topic_how_to_and_general_info,
                SupportStrings.topic_how_to_and_general_info,
                CollectionsKt.listOf(
                    new RelatedFaq(SupportStrings.how_to_title_1, SupportStrings.how_to_description_1),
                    new RelatedFaq(SupportStrings.how_to_title_2, SupportStrings.how_to_description_2),
                    new RelatedFaq(SupportStrings.how_to_title_3, SupportStrings.how_to_description_3),
                    new RelatedFaq(SupportStrings.how_to_title_4, SupportStrings.how_to_description_4),
                    new RelatedFaq(SupportStrings.how_to_title_5, SupportStrings.how_to_description_5),
                    new RelatedFaq(SupportStrings.how_to_title_6, SupportStrings.how_to_description_6),
                    new RelatedFaq(SupportStrings.how_to_title_7, SupportStrings.how_to_description_7),
                    new RelatedFaq(SupportStrings.how_to_title_8, SupportStrings.how_to_description_8)
                )
            )
        );
    }
}
