package advertising

/** A suspending check that tells whether ads may be shown now. */
interface CanShowAds : suspend () -> Boolean
