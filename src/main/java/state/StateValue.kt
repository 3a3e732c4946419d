package state

import app.result.Status

/** A value of the content that reads the dynamic state's value under [key] (written `"@state/<key>"`). */
data class StateValue(val key: String) : Status.Pending()
