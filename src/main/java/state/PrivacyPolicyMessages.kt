package state

import app.functional.Query

/** Key of the stored subscription state (whether the user's subscription is active). */
data object PrivacyPolicyMessages : Query
