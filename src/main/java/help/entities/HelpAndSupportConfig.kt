package help.entities

import kotlinx.serialization.Serializable

/**
 * If the field is absent in input, decoding uses ZendeskApiTimeoutConfig.getDefault().
 */
@Serializable
data class HelpAndSupportConfig(
    val zendeskApiTimeoutConfig: ZendeskApiTimeoutConfig = ZendeskApiTimeoutConfig.getDefault()
)
