package consent

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * What the user agreed to; until something is stored, nothing is agreed.
 */
@Serializable
data class PrivacyPolicy(
    @SerialName("is_policy_agreed") val isPolicyAgreed: Boolean = false,
    @SerialName("is_notice_agreed") val isNoticeAgreed: Boolean = false,
)
