package help.entities

/**
 * Which help topic a [HelpTopic] stands for; NONE marks the empty topic.
 */
enum class HelpTopicId {
    TOPIC_CONNECTION_ISSUE,
    TOPIC_ACCOUNTS_AND_BILLING,
    TOPIC_HOW_TO_AND_GENERAL_INFO,
    NONE,
}
