/*
 * Collects what a user entered for a help request, along with the internal subject, email body,
 * debug-log flag and creation time. Instances come from create, which passes each argument to the
 * matching field, or from getEmpty.
 */
package help.entities

import kotlinx.datetime.Instant

data class UserInputItem(
    val subjectTag: String,
    val userSubject: String,
    val userEmail: String,
    val userDescription: String,
    val subjectInternal: String,
    val emailBodyInternal: String,
    val includeDebugLogs: Boolean,
    val createdAt: Instant,
) {

    companion object {
        /**
         * The strings are blank, the flag is false and the time is Instant.DISTANT_PAST. As a data
         * class, it equals any instance holding the same values.
         */
        private val EMPTY = UserInputItem(
            subjectTag = "",
            userSubject = "",
            userEmail = "",
            userDescription = "",
            subjectInternal = "",
            emailBodyInternal = "",
            includeDebugLogs = false,
            createdAt = Instant.DISTANT_PAST,
        )

        fun create(
            subjectTag: String,
            userSubject: String,
            userEmail: String,
            userDescription: String,
            subjectInternal: String,
            emailBodyInternal: String,
            includeDebugLogs: Boolean,
            createdAt: Instant
        ) = UserInputItem(
            subjectTag = subjectTag,
            userSubject = userSubject,
            userEmail = userEmail,
            userDescription = userDescription,
            subjectInternal = subjectInternal,
            emailBodyInternal = emailBodyInternal,
            includeDebugLogs = includeDebugLogs,
            createdAt = createdAt
        )

        /**
         * Returns the same shared object on every call.
         */
        fun getEmpty() = EMPTY
    }
}
