package advertising

/** A suspending check that tells whether ads may be shown now. */
interface FunctionA : suspend () -> Boolean
