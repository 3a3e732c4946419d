package ccpa.datastore

import app.functional.Query

/** Key of the stored CCPA state (CCPAInfoStoreState). */
object SettingsKey : Query
