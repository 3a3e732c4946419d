package consent

/** Marks an activity over which the consent screen is not shown (the paywall). */
interface CmpScreenCheck
