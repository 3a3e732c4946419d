package ccpa

/** The stored CCPA token, imported under this name. */
typealias CcpaToken = CCPAToken
