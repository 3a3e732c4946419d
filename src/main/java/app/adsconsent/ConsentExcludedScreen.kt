package app.adsconsent

/** Marks an activity on which the ads consent form must not be shown. */
interface ConsentExcludedScreen
