package consent

import app.functional.Query

/**
 * Key of the stored [PrivacyPolicy].
 */
data object PrivacyPolicyMessages : Query
