/*
 * Holds the user's current support input as replaceable state and supplies the lists of contact
 * reasons and help topics.
 */
package app.support.content;

import help.entities.EmailSubjectItem;
import help.entities.HelpTopic;
import help.entities.UserInputItem;

import java.util.List;

public interface SupportContent {
    void setState(UserInputItem userInputItem);

    List<EmailSubjectItem> getSupportReasons();

    UserInputItem getState();

    List<HelpTopic> getTopics();
}
