package advertising

/** Tells whether ads may be shown for a country. */
interface CanShowAdsForCountry : suspend (String) -> Boolean
