package app.account

import help.entities.HelpTopic

/** Same shape as ListSupplier, but it supplies the help topics. */
fun interface AltListSupplier {
    operator fun invoke(): List<HelpTopic>

    /** Shared companion that factories take as their first argument but never read. */
    companion object
}
