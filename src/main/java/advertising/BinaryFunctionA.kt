package advertising

/** Tells whether ads may be shown for a country. */
interface BinaryFunctionA : suspend (String) -> Boolean
